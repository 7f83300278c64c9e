/*
 * Runs its logic once the countdown ends; ticks do nothing. Given a validated network from the
 * fragment's check, it lazily creates ChapterVersesFragment166's static player from audioUrl and
 * puts its length into totalDurationView. It then starts playback through startPlayback if
 * auto-play is on (default true), ChapterSevenActivity.currentPage is 30 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse30Timer extends CountDownTimer {
    public final ChapterVersesFragment166 fragment;

    public ChapterSevenVerse30Timer(ChapterVersesFragment166 chapterSevenVerse30Fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterSevenVerse30Fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called at regular intervals
    }

    @Override
    public void onFinish() {
        // This method is called when the timer is finished
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        // No network means no player is created and auto-play does not run.
        if (isNetworkAvailable) {
            if (ChapterVersesFragment166.mediaPlayer == null) {
                ChapterVersesFragment166.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment166.audioUrl));
                // A failed create returns null; the duration label then keeps its old text and the
                // later null check stops startPlayback.
                if (ChapterVersesFragment166.mediaPlayer != null)
                    ChapterVersesFragment166.totalDurationView.setText(ChapterVersesFragment166.formatTime(ChapterVersesFragment166.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment166.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSevenActivity.currentPage == 30
                    && ChapterVersesFragment166.mediaPlayer != null) {
                ChapterVersesFragment166.startPlayback();
            }
        }
    }
}
