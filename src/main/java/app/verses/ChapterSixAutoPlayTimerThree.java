package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

/**
 * Delay timer for ChapterVersesFragment25. Ticks are ignored and all work happens when the
 * countdown ends.
 */
public class ChapterSixAutoPlayTimerThree extends CountDownTimer {
    public final ChapterVersesFragment25 fragment;

    public ChapterSixAutoPlayTimerThree(ChapterVersesFragment25 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No action on tick
    }

    /**
     * Does nothing without a validated network. It creates the shared player only if none exists,
     * and create prepares it, so the duration can be shown at once.
     */
    @Override
    public void onFinish() {
        //Check for network
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            //Prepare audio when auto-playing for the first time and display total duration
            if (ChapterVersesFragment25.mediaPlayer == null) {
                ChapterVersesFragment25.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment25.audioUrl));
                //Show total duration
                if (ChapterVersesFragment25.mediaPlayer != null)
                    ChapterVersesFragment25.totalDurationView.setText(ChapterVersesFragment25.formatTime(ChapterVersesFragment25.mediaPlayer.getDuration()));
            }

            //Start playback when auto-playing for the first time
            if (ChapterVersesFragment25.preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play needs the preference (default true) and currentVerse 31.
                // startPlayback requires a non-null player.
                if (ChapterSixActivity.currentVerse == 31) {
                    if (ChapterVersesFragment25.mediaPlayer != null) {
                        ChapterVersesFragment25.startPlayback();
                    }
                }
            }
        }
    }
}
