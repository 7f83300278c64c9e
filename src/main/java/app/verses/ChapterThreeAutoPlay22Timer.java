/*
 * Counts down once, then readies ChapterVersesFragment172's static MediaPlayer and starts it if
 * auto-play is on and page 22 is still current. The fragment only provides context and the network
 * check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlay22Timer extends CountDownTimer {

    public final ChapterVersesFragment172 fragment;

    public ChapterThreeAutoPlay22Timer(ChapterVersesFragment172 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment172.mediaPlayer == null) {
                // Built lazily: only a null static field leads to creation. create returns null
                // when the source cannot be prepared, which the next check handles.
                ChapterVersesFragment172.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment172.audioUrl));
                if (ChapterVersesFragment172.mediaPlayer != null)
                    ChapterVersesFragment172.totalDurationView.setText(ChapterVersesFragment172.formatTime(ChapterVersesFragment172.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment172.preferences.getBoolean("IsAutoPlay", true)) {
                // A page change before the timer ends leaves it silent.
                if (ChapterThreeActivity.currentPage == 22 && ChapterVersesFragment172.mediaPlayer != null) {
                    ChapterVersesFragment172.startPlayback();
                }
            }
        }
    }
}
