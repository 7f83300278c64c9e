package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

/**
 * One-shot delay before auto-play. onTick does nothing; only onFinish acts, using the fragment for
 * its network check and context.
 */
public class ChapterSevenVerse15Timer extends CountDownTimer {
    public final ChapterSevenVerse15Fragment fragment;

    public ChapterSevenVerse15Timer(ChapterSevenVerse15Fragment chapterSevenVerse15Fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterSevenVerse15Fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called at regular intervals
    }

    /**
     * Does nothing without a validated network. Builds the player and sets durationView only if
     * none exists. Plays via playVerse only when auto-play is on (default true) and page 15 is
     * still current.
     */
    @Override
    public void onFinish() {
        // This method is called when the timer is finished
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.k());
        if (isNetworkAvailable) {
            if (ChapterSevenVerse15Fragment.mediaPlayer == null) {
                ChapterSevenVerse15Fragment.mediaPlayer = MediaPlayer.create(fragment.k(), Uri.parse(ChapterSevenVerse15Fragment.audioUrl));
                ChapterSevenVerse15Fragment.durationView.setText(ChapterSevenVerse15Fragment.formatTime(ChapterSevenVerse15Fragment.mediaPlayer.getDuration()));
            }
            if (ChapterSevenVerse15Fragment.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSevenActivity.currentPage == 15
                    && ChapterSevenVerse15Fragment.mediaPlayer != null) {
                ChapterSevenVerse15Fragment.playVerse();
            }
        }
    }
}
