/*
 * Waits out its countdown, then readies and may start the shared player on
 * ChapterEighteenFragment6; ticks do nothing. On finish it acts only when the fragment reports a
 * network. It creates the player from the fragment's static audioUrl if none exists and shows its
 * duration. It then starts playback when the IsAutoPlay preference is true or absent and
 * ChapterEighteenActivity.globalVerse is 4.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer6 extends CountDownTimer {
    public final ChapterEighteenFragment6 fragment;
    public ChapterEighteenAutoPlayTimer6(ChapterEighteenFragment6 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterEighteenFragment6.mediaPlayer == null) {
                // create mediaPlayer
                ChapterEighteenFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenFragment6.audioUrl));
                // MediaPlayer.create returns null on failure, so the duration is shown only when a
                // player was really built.
                if (ChapterEighteenFragment6.mediaPlayer != null) {
                    ChapterEighteenFragment6.totalDurationView.setText(ChapterEighteenFragment6.formatTime(ChapterEighteenFragment6.mediaPlayer.getDuration()));
                }
            }
            // play audio automatically
            if (ChapterEighteenFragment6.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 4 && ChapterEighteenFragment6.mediaPlayer != null) {
                    ChapterEighteenFragment6.startPlayback();
                }
            }
        }
    }
}
