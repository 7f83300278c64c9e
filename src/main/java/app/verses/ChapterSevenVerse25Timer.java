/*
 * Delayed auto-loader for one verse page; the tick callback does nothing. When the countdown ends
 * and the fragment's network check passes, it creates ChapterSevenVerse25Fragment's static player
 * from audioUrl if none exists and shows its duration. It calls autoPlay only when IsAutoPlay is
 * on (default true), the chapter activity's current page is 25 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse25Timer extends CountDownTimer {
    public final ChapterSevenVerse25Fragment fragment;

    public ChapterSevenVerse25Timer(ChapterSevenVerse25Fragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterSevenVerse25Fragment.mediaPlayer == null) {
                ChapterSevenVerse25Fragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSevenVerse25Fragment.audioUrl));
                // A null result from create leaves the duration label unchanged.
                if (ChapterSevenVerse25Fragment.mediaPlayer != null)
                    ChapterSevenVerse25Fragment.totalDurationView.setText(ChapterSevenVerse25Fragment.formatTime(ChapterSevenVerse25Fragment.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterSevenVerse25Fragment.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Both the page check and the player check must pass, so a failed create never
                // reaches autoPlay.
                if (ChapterSevenActivity.currentPage == 25) {
                    if (ChapterSevenVerse25Fragment.mediaPlayer != null) {
                        ChapterSevenVerse25Fragment.autoPlay();
                    }
                }
            }
        }
    }
}
