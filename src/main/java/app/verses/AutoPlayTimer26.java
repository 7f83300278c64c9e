package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

/**
 * When the countdown finishes and a network is available, loads the verse audio
 * and starts it if auto-play is enabled for the current verse.
 */
public class AutoPlayTimer26 extends CountDownTimer {
    public final VersePlayerFragment99 fragment;

    public AutoPlayTimer26(VersePlayerFragment99 versePlayerFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = versePlayerFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    /**
     * Only the end of the countdown matters; the ticks carry no work.
     */
    @Override
    public void onFinish() {
        boolean isConnected = fragment.isNetworkAvailable(fragment.getContext());
        if (isConnected) {
            // A player is created only if none exists, and its duration is shown at once when creation succeeds.
            if (VersePlayerFragment99.mediaPlayer == null) {
                VersePlayerFragment99.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment99.audioUrl));
                if (VersePlayerFragment99.mediaPlayer != null) {
                    VersePlayerFragment99.totalDurationView.setText(VersePlayerFragment99.formatTime(VersePlayerFragment99.mediaPlayer.getDuration()));
                }
            }

            boolean autoPlay = VersePlayerFragment99.prefs.getBoolean("IsAutoPlay", true);
            // Plays only with auto-play on (default true), globalVerse at 48 and a player present.
            if (autoPlay && ChapterEighteenActivity.globalVerse == 48 && VersePlayerFragment99.mediaPlayer != null) {
                VersePlayerFragment99.startPlayback();
            }
        }
    }
}
