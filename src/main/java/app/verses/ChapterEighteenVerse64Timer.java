/*
 * Waits out a countdown, then sets up the verse player held in ChapterVersesFragment268's static
 * player field and starts it through startPlayback when autoplay applies. All work happens once,
 * in onFinish, and only if the fragment reports a network. Otherwise nothing is created.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse64Timer extends CountDownTimer {

    public final ChapterVersesFragment268 fragment;

    public ChapterEighteenVerse64Timer(ChapterVersesFragment268 fragment, long millisInFuture, long countDownInterval) {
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
            // A player is created only when none exists. The duration text is set only if create
            // did not return null.
            if (ChapterVersesFragment268.player == null) {
                ChapterVersesFragment268.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment268.audioUrl));
                if (ChapterVersesFragment268.player != null)
                    ChapterVersesFragment268.totalDurationText.setText(ChapterVersesFragment268.formatTime(ChapterVersesFragment268.player.getDuration()));
            }

            // Autoplay needs IsAutoPlay, which defaults to true, and globalVerse still at 64.
            if (ChapterVersesFragment268.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 64) {
                if (ChapterVersesFragment268.player != null) {
                    ChapterVersesFragment268.startPlayback();
                }
            }
        }
    }
}
