/*
 * Waits out a countdown and, if the fragment reports a validated network, makes sure the
 * fragment's shared static player exists and shows its duration. It then starts playback only when
 * the "IsAutoPlay" preference is on (default true) and ChapterEighteenActivity.globalVerse is 5.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

/**
 * Every callback works through static members of ChapterVersesFragment124, so that fragment's
 * views and preferences must already be set up before the countdown ends.
 */
public class AutoPlayTimer19 extends CountDownTimer {

    public final ChapterVersesFragment124 fragment;

    public AutoPlayTimer19(ChapterVersesFragment124 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment124.mediaPlayer == null) {
                // The player is created only if none exists, and the duration is shown right away once it is created.
                ChapterVersesFragment124.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment124.audioUrl));
                if (ChapterVersesFragment124.mediaPlayer != null) {
                    ChapterVersesFragment124.totalDurationView.setText(ChapterVersesFragment124.formatTime(ChapterVersesFragment124.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = ChapterVersesFragment124.preferences.getBoolean("IsAutoPlay", true);
            // The player is checked again because MediaPlayer.create can return null.
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 5) {
                if (ChapterVersesFragment124.mediaPlayer != null) {
                    ChapterVersesFragment124.startPlayback();
                }

            }

        }
    }
}
