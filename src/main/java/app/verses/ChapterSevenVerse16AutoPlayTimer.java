/*
 * A CountDownTimer whose ticks do nothing; on finishing, it loads and may start
 * ChapterVersesFragment99's shared audio. State lives in that fragment's static player, duration
 * view and prefs; the held instance provides only the network check and Context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse16AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment99 fragment;

    public ChapterSevenVerse16AutoPlayTimer(ChapterVersesFragment99 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // You can optionally update the UI here if needed.
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment99.mediaPlayer == null) {
                ChapterVersesFragment99.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment99.audioUrl));
                if (ChapterVersesFragment99.mediaPlayer != null)
                    ChapterVersesFragment99.totalDurationView.setText(ChapterVersesFragment99.formatTime(ChapterVersesFragment99.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment99.prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && (ChapterSevenActivity.currentPage == 16)) {
                if (ChapterVersesFragment99.mediaPlayer != null) {
                    ChapterVersesFragment99.playVerse();
                }
            }
        }

    }
}
