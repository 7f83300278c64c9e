package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

/**
 * Delay timer for ChapterSixVerse27Fragment. Ticks are ignored and all work happens when the
 * countdown ends.
 */
public class ChapterSixAutoPlayTimerFour extends CountDownTimer {
    public final ChapterSixVerse27Fragment fragment;

    public ChapterSixAutoPlayTimerFour(ChapterSixVerse27Fragment fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterSixVerse27Fragment.mediaPlayer == null) {
                ChapterSixVerse27Fragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSixVerse27Fragment.audioUrl));
                //Show total duration
                if (ChapterSixVerse27Fragment.mediaPlayer != null)
                    ChapterSixVerse27Fragment.totalDurationText.setText(ChapterSixVerse27Fragment.formatTime(ChapterSixVerse27Fragment.mediaPlayer.getDuration()));
            }

            //Start playback when auto-playing for the first time
            if (ChapterSixVerse27Fragment.preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play needs the preference (default true) and currentVerse 27.
                // startPlayback requires a non-null player.
                if (ChapterSixActivity.currentVerse == 27) {
                    if (ChapterSixVerse27Fragment.mediaPlayer != null) {
                        ChapterSixVerse27Fragment.startPlayback();
                    }
                }
            }
        }
    }
}
