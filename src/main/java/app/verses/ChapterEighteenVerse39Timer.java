/*
 * Waits out a countdown, then sets up the verse player kept in ChapterVersesFragment270's static
 * fields and starts it through playVerse when autoplay applies. All work runs once, in onFinish,
 * and only while the fragment reports an internet connection. Offline, no player is made.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse39Timer extends CountDownTimer {

    public final ChapterVersesFragment270 fragment;

    public ChapterEighteenVerse39Timer(ChapterVersesFragment270 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }


    /**
     * Ticks do nothing; only the finish acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {

            // An existing player is reused. The duration label is filled only when create
            // succeeded, because create returns null on failure.
            if (ChapterVersesFragment270.mediaPlayer == null) {
                ChapterVersesFragment270.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment270.audioUrl));
                if (ChapterVersesFragment270.mediaPlayer != null)
                    ChapterVersesFragment270.totalDurationView.setText(ChapterVersesFragment270.formatTime(ChapterVersesFragment270.mediaPlayer.getDuration()));
            }

            // Autoplay needs IsAutoPlay, which defaults to true, and globalVerse still at 39.
            if (ChapterVersesFragment270.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse ==39) {
                if (ChapterVersesFragment270.mediaPlayer != null) {
                    ChapterVersesFragment270.playVerse();
                }
            }
        }
    }
}
