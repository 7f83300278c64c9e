/*
 * A countdown that, when it finishes, loads the verse audio into ChapterEighteenFragment10's
 * static player and may autoplay it. Nothing happens unless the fragment's isConnected check
 * passes for its context. Then a missing player is created from the fragment's audioUrl and its
 * duration is shown. Playback starts only if the IsAutoPlay preference (true by default) holds,
 * ChapterEighteenActivity.globalVerse is 54 and the player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenTimer4 extends CountDownTimer {
    public final ChapterEighteenFragment10 fragment;
    public ChapterEighteenTimer4(ChapterEighteenFragment10 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Only the finish of the countdown is used.
    }
    @Override
    public void onFinish() {
        if (fragment.isConnected(fragment.getContext()) ){
            if (ChapterEighteenFragment10.mediaPlayer == null) {
                // MediaPlayer.create returns null when creation fails, so both the duration label
                // and the autoplay are skipped in that case.
                ChapterEighteenFragment10.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenFragment10.audioUrl));
                if (ChapterEighteenFragment10.mediaPlayer != null)
                    ChapterEighteenFragment10.totalDurationText.setText(ChapterEighteenFragment10.formatTime(ChapterEighteenFragment10.mediaPlayer.getDuration()));
            }
            if (ChapterEighteenFragment10.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 54) {
                if(ChapterEighteenFragment10.mediaPlayer != null){
                    ChapterEighteenFragment10.startPlayback();
                }
            }
        }
    }
}
