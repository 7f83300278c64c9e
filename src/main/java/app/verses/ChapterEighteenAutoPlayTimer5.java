/*
 * Waits out a countdown and then, only if the fragment reports a connection, makes sure
 * ChapterEighteenFragment2's shared static player exists and shows its length. It then starts
 * auto-play only when the "IsAutoPlay" preference is on and the activity's global verse is 74.
 * onTick does nothing, so only the end of the countdown has any effect.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer5 extends CountDownTimer {
    public final ChapterEighteenFragment2 chapterEighteenFragment;

    public ChapterEighteenAutoPlayTimer5(ChapterEighteenFragment2 chapterEighteenFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterEighteenFragment = chapterEighteenFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Offline, the timer ends without creating or starting anything.
        if (chapterEighteenFragment.isInternetConnected(chapterEighteenFragment.getContext())) {
            if (ChapterEighteenFragment2.player == null) {
                ChapterEighteenFragment2.player = MediaPlayer.create(chapterEighteenFragment.getContext(), Uri.parse(ChapterEighteenFragment2.audioUrl));
                // MediaPlayer.create returns null when it cannot build a prepared player, so the
                // duration label is set only for a player that exists.
                if (ChapterEighteenFragment2.player != null) {
                    ChapterEighteenFragment2.totalDurationText.setText(ChapterEighteenFragment2.formatTime(ChapterEighteenFragment2.player.getDuration())); // Set total duration
                }
            }
            if (ChapterEighteenFragment2.prefs.getBoolean("IsAutoPlay", true)) {
                // For any other verse the player stays created but is not started.
                if (ChapterEighteenActivity.globalVerse == 74) {
                    if (ChapterEighteenFragment2.player != null) {
                        ChapterEighteenFragment2.autoPlay();
                    }
                }
            }
        }
    }
}
