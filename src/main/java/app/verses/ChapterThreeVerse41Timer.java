/*
 * Waits out a countdown, then sets up the verse player kept in ChapterVersesFragment274's static
 * fields and starts it through startPlayback when autoplay applies. All work runs once, in
 * onFinish, and only if the fragment reports a network. Offline, nothing is created.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeVerse41Timer extends CountDownTimer {

    public final ChapterVersesFragment274 fragment;

    public ChapterThreeVerse41Timer(ChapterVersesFragment274 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }


    /**
     * Ticks are ignored; only the finish matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            // A player is created only when none exists. The duration label is set only if create
            // did not return null.
            if (ChapterVersesFragment274.mediaPlayer == null) {
                ChapterVersesFragment274.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment274.audioUrl));
                if (ChapterVersesFragment274.mediaPlayer != null)
                    ChapterVersesFragment274.totalDurationView.setText(ChapterVersesFragment274.formatTime(ChapterVersesFragment274.mediaPlayer.getDuration()));
            }

            // Autoplay needs IsAutoPlay, which defaults to true, and currentPage still at 41.
            if (ChapterVersesFragment274.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 41) {
                if (ChapterVersesFragment274.mediaPlayer != null) {
                    ChapterVersesFragment274.startPlayback();
                }
            }
        }
    }
}
