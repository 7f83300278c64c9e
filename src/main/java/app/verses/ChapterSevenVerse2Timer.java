/*
 * A countdown that does nothing on ticks and starts the verse on finish. If the given fragment
 * sees a validated network, it creates ChapterVersesFragment167's static player from audioUrl when
 * none exists and writes its duration to totalDurationText. startPlayback follows only with
 * auto-play enabled (default true), ChapterSevenActivity.currentPage equal to 2 and a non-null
 * player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse2Timer extends CountDownTimer {
    public final ChapterVersesFragment167 fragment;

    public ChapterSevenVerse2Timer(ChapterVersesFragment167 chapterSevenVerse2Fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterSevenVerse2Fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called at regular intervals
    }

    @Override
    public void onFinish() {
        // This method is called when the timer is finished
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        // Without a validated network the method returns having created nothing and started
        // nothing.
        if (isNetworkAvailable) {
            if (ChapterVersesFragment167.mediaPlayer == null) {
                ChapterVersesFragment167.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment167.audioUrl));
                // If create returns null, the duration text is not set and the null test below
                // blocks startPlayback.
                if (ChapterVersesFragment167.mediaPlayer != null)
                    ChapterVersesFragment167.totalDurationText.setText(ChapterVersesFragment167.formatTime(ChapterVersesFragment167.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment167.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSevenActivity.currentPage == 2
                    && ChapterVersesFragment167.mediaPlayer != null) {
                ChapterVersesFragment167.startPlayback();
            }
        }
    }
}
