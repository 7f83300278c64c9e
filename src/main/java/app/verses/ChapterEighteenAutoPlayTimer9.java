/*
 * A countdown timer that, when it runs out, creates the shared player for ChapterEighteenFragment8
 * if none exists and may start auto-play. It works only through that fragment's static fields and
 * its network check, so those fields must still be set when the timer fires.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer9 extends CountDownTimer {
    public final ChapterEighteenFragment8 fragment;

    public ChapterEighteenAutoPlayTimer9(ChapterEighteenFragment8 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterEighteenFragment8.mediaPlayer == null) {
                ChapterEighteenFragment8.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenFragment8.audioUrl));
                if (ChapterEighteenFragment8.mediaPlayer != null) {
                    ChapterEighteenFragment8.totalDurationText.setText(ChapterEighteenFragment8.formatTime(ChapterEighteenFragment8.mediaPlayer.getDuration()));
                }
            }

            // Playback starts only when three things hold: auto-play is enabled (it defaults to
            // on), ChapterEighteenActivity.globalVerse equals 6, and MediaPlayer.create returned a
            // player, which it does not do when the stream cannot be opened.
            if (ChapterEighteenFragment8.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterEighteenActivity.globalVerse == 6
                    && ChapterEighteenFragment8.mediaPlayer != null) {
                ChapterEighteenFragment8.playVerse();
            }
        }
    }
}
