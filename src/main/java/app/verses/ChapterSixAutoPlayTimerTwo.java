package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

/**
 * Delay timer for ChapterVersesFragment24. Ticks are ignored and all work happens when the
 * countdown ends.
 */
public class ChapterSixAutoPlayTimerTwo extends CountDownTimer {
    public final ChapterVersesFragment24 fragment;

    public ChapterSixAutoPlayTimerTwo(ChapterVersesFragment24 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment24.mediaPlayer == null) {
                ChapterVersesFragment24.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment24.audioUrl));
                //Show total duration
                if (ChapterVersesFragment24.mediaPlayer != null)
                    ChapterVersesFragment24.totalDurationText.setText(ChapterVersesFragment24.formatTime(ChapterVersesFragment24.mediaPlayer.getDuration()));
            }

            //Start playback when auto-playing for the first time
            if (ChapterVersesFragment24.preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play needs the preference (default true) and currentVerse 19.
                // startPlayback requires a non-null player.
                if (ChapterSixActivity.currentVerse == 19) {
                    if (ChapterVersesFragment24.mediaPlayer != null) {
                        ChapterVersesFragment24.startPlayback();
                    }
                }
            }
        }
    }
}
