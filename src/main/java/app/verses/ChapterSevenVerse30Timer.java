package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

/**
 * One-shot delay before auto-play. onTick does nothing; only onFinish acts, using the fragment for
 * its network check and context.
 */
public class ChapterSevenVerse30Timer extends CountDownTimer {
    public final ChapterSevenVerse30Fragment fragment;

    public ChapterSevenVerse30Timer(ChapterSevenVerse30Fragment chapterSevenVerse30Fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterSevenVerse30Fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called at regular intervals
    }

    /**
     * Does nothing without a validated network. Builds the player and sets totalDurationView only
     * if none exists. Plays only when auto-play is on (default true) and page 30 is still current.
     */
    @Override
    public void onFinish() {
        // This method is called when the timer is finished
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.k());
        if (isNetworkAvailable) {
            if (ChapterSevenVerse30Fragment.mediaPlayer == null) {
                ChapterSevenVerse30Fragment.mediaPlayer = MediaPlayer.create(fragment.k(), Uri.parse(ChapterSevenVerse30Fragment.audioUrl));
                ChapterSevenVerse30Fragment.totalDurationView.setText(ChapterSevenVerse30Fragment.formatTime(ChapterSevenVerse30Fragment.mediaPlayer.getDuration()));
            }
            if (ChapterSevenVerse30Fragment.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSevenActivity.currentPage == 30
                    && ChapterSevenVerse30Fragment.mediaPlayer != null) {
                ChapterSevenVerse30Fragment.startPlayback();
            }
        }
    }
}
