package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

/**
 * Fires once after its duration and ignores ticks. The fragment is used only for context and the
 * network check; the player state is VersePlayerFragment15's statics.
 */
public class ChapterEightVerse23AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment15 fragment;

    public ChapterEightVerse23AutoPlayTimer(VersePlayerFragment15 fragment, long duration, long interval) {
        super(duration, interval);
        this.fragment = fragment;

    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // When online, loads the verse audio and starts it if auto-play is on and this verse is shown
    @Override
    public void onFinish() {
        boolean connected = fragment.isNetworkAvailable(fragment.getContext());
        if (connected) {
            if (VersePlayerFragment15.mediaPlayer == null) {
                VersePlayerFragment15.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment15.audioUrl));
                // The duration label is set only when the player is created here. A player that
                // already exists is reused as is.
                if (VersePlayerFragment15.mediaPlayer != null) {
                    VersePlayerFragment15.durationText.setText(VersePlayerFragment15.formatTime(VersePlayerFragment15.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VersePlayerFragment15.prefs.getBoolean("IsAutoPlay", true);
            // Playback starts only when auto-play is on and ChapterEightActivity.currentVerse is
            // 23. When offline nothing happens.
            if (autoPlay && (ChapterEightActivity.currentVerse == 23)) {
                if (VersePlayerFragment15.mediaPlayer != null) {
                    VersePlayerFragment15.autoPlay();
                }
            }
        }
    }
}
