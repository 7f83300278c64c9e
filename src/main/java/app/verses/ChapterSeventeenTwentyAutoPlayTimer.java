/*
 * Waits out a countdown and, when it finishes, loads and auto-plays the verse audio held in
 * ChapterSeventeenFragment's static player. onFinish does nothing without a validated network.
 * Otherwise it creates the player from audioUrl if none exists, shows its duration, and calls
 * playVerse only when the IsAutoPlay preference, which defaults to true, is on.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class ChapterSeventeenTwentyAutoPlayTimer extends CountDownTimer {
    public final ChapterSeventeenFragment fragment;
    /**
     * The fragment is used only for its network check and context, while the player, URL, duration
     * text and preferences are all static on ChapterSeventeenFragment, so its view must have set
     * them before onFinish runs.
     */
    public ChapterSeventeenTwentyAutoPlayTimer(ChapterSeventeenFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method will be called at each countdown interval
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterSeventeenFragment.mediaPlayer == null) {
                ChapterSeventeenFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSeventeenFragment.audioUrl));
                if (ChapterSeventeenFragment.mediaPlayer != null)
                    ChapterSeventeenFragment.totalDurationText.setText(ChapterSeventeenFragment.formatTime(ChapterSeventeenFragment.mediaPlayer.getDuration()));

            }

            if (ChapterSeventeenFragment.preferences.getBoolean("IsAutoPlay",true)) {
                // Auto-play needs currentVerse 20 and a player. MediaPlayer.create returns null
                // when creation fails.
                if (ChapterSeventeenActivity.currentVerse == 20 && ChapterSeventeenFragment.mediaPlayer!=null) {
                    ChapterSeventeenFragment.playVerse();
                }
            }
        }
    }
}
