package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

/**
 * Fires once after its duration and ignores ticks. The fragment is used only for context and the
 * network check; the player state is VersePlayerFragment13's statics.
 */
public class ChapterEightVerse6AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment13 fragment;

    public ChapterEightVerse6AutoPlayTimer(VersePlayerFragment13 fragment, long duration, long interval) {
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
            if (VersePlayerFragment13.mediaPlayer == null) {
                VersePlayerFragment13.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment13.audioUrl));
                // The duration label is set only when the player is created here. A player that
                // already exists is reused as is.
                if (VersePlayerFragment13.mediaPlayer != null) {
                    VersePlayerFragment13.totalDurationView.setText(VersePlayerFragment13.formatTime(VersePlayerFragment13.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VersePlayerFragment13.preferences.getBoolean("IsAutoPlay", true);
            // Playback starts only when auto-play is on and ChapterEightActivity.currentVerse is
            // 6. When offline nothing happens.
            if (autoPlay && (ChapterEightActivity.currentVerse == 6)) {
                if (VersePlayerFragment13.mediaPlayer != null) {
                    VersePlayerFragment13.startPlayback();
                }
            }
        }
    }
}
