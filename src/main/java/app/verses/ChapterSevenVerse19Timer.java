/*
 * Delayed auto-loader for one verse page; only onFinish does work. If the fragment's
 * isInternetConnected check passes, it creates ChapterVersesFragment294's static player from
 * audioUrl when absent and shows its duration. It calls autoPlay only when IsAutoPlay is on
 * (default true), the chapter activity's current page is 19 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse19Timer extends CountDownTimer {
    public final ChapterVersesFragment294 fragment;

    public ChapterSevenVerse19Timer(ChapterVersesFragment294 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isInternetConnected(fragment.getContext())) {
            if (ChapterVersesFragment294.mediaPlayer == null) {
                ChapterVersesFragment294.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment294.audioUrl));
                // create returns null on failure, so the duration label is written only for a
                // created player.
                if (ChapterVersesFragment294.mediaPlayer != null)
                    ChapterVersesFragment294.totalDurationView.setText(ChapterVersesFragment294.formatTime(ChapterVersesFragment294.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment294.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterSevenActivity.currentPage == 19) {
                    if (ChapterVersesFragment294.mediaPlayer != null) {
                        ChapterVersesFragment294.autoPlay();
                    }
                }
            }
        }
    }
}
