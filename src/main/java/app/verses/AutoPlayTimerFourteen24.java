/*
 * Waits out a countdown, then readies ChapterVersesFragment160's static mediaPlayer and may start
 * it. After isInternetAvailable passes, the player is built from audioUrl only if none exists, its
 * duration goes into totalDurationView, and autoPlay is called last. Cancelling the timer before
 * the end prevents all of this.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class AutoPlayTimerFourteen24 extends CountDownTimer {

    public final ChapterVersesFragment160 fragment;

    /**
     * step only spaces calls to the empty onTick. With millisInFuture 1000, for example, onFinish
     * runs about one second after start().
     */
    public AutoPlayTimerFourteen24(ChapterVersesFragment160 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (ChapterVersesFragment160.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment160.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment160.audioUrl));
                if (ChapterVersesFragment160.mediaPlayer != null) {
                    ChapterVersesFragment160.totalDurationView.setText(ChapterVersesFragment160.formatTime(ChapterVersesFragment160.mediaPlayer.getDuration()));
                }
            }
            // Read after the build step, so the label is filled even when this turns out false.
            boolean auto = ChapterVersesFragment160.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 24; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 24 && ChapterVersesFragment160.mediaPlayer != null) {
                ChapterVersesFragment160.autoPlay();
            }
        }
    }
}
