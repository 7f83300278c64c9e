/*
 * Waits out a countdown, ignores its ticks, and on finish works only when the fragment reports a
 * usable network. It then lazily creates ChapterSeventeenFragment3's shared static player, shows
 * its length, and checks auto-play. The timer reads the fragment's static views and preferences,
 * so the fragment must have bound them before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class ChapterSeventeenSecondAutoPlayTimer extends CountDownTimer {

    public final ChapterSeventeenFragment3 fragment;

    public ChapterSeventeenSecondAutoPlayTimer(ChapterSeventeenFragment3 fragment,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Called every countDownInterval milliseconds
    }

    @Override
    public void onFinish() {
        // Called when the countdown timer finishes

        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterSeventeenFragment3.mediaPlayer == null) {
                // MediaPlayer.create gives back a prepared player, or null if creation fails, and
                // only a real player gets its duration shown.
                ChapterSeventeenFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSeventeenFragment3.audioUrl));
                if (ChapterSeventeenFragment3.mediaPlayer != null)
                    ChapterSeventeenFragment3.totalDurationText.setText(ChapterSeventeenFragment3.formatTime(ChapterSeventeenFragment3.mediaPlayer.getDuration()));
            }

            // Playback starts by itself only when IsAutoPlay is set (default true) and
            // ChapterSeventeenActivity.currentVerse is 27.
            if (ChapterSeventeenFragment3.preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 27) {
                if (ChapterSeventeenFragment3.mediaPlayer != null) {
                    // The player may still be null after a failed create, so playback is guarded
                    // before startPlayback touches it.
                    ChapterSeventeenFragment3.startPlayback();
                }
            }
        }
    }
}
