package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

// Loads the verse audio when the countdown ends and plays verse 51 if auto play is on
public class ChapterEighteenAutoPlayTimer3 extends CountDownTimer {

    /**
     * Kept to reach the fragment's context and its network check.
     */
    public final ChapterEighteenFragment fragment;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()} until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
     */
    public ChapterEighteenAutoPlayTimer3(ChapterEighteenFragment fragment,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Tick callbacks are ignored, and only the end of the countdown acts.
     */
    @Override

    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Does nothing offline. The player is created only if none exists yet, and auto play runs
        // only with IsAutoPlay on (default true), globalVerse at 51 and a non-null player.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterEighteenFragment.mediaPlayer == null) {
                ChapterEighteenFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenFragment.audioUrl));
                if (ChapterEighteenFragment.mediaPlayer != null) {
                    ChapterEighteenFragment.durationText.setText(ChapterEighteenFragment.formatTime(ChapterEighteenFragment.mediaPlayer.getDuration()));
                }
            }
            if (ChapterEighteenFragment.prefs.getBoolean("IsAutoPlay",true)) {
                if (ChapterEighteenActivity.globalVerse == 51) {
                    if (ChapterEighteenFragment.mediaPlayer != null) {
                            ChapterEighteenFragment.autoPlay();
                    }
                }
            }
        }
    }
}
