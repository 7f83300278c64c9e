/*
 * Runs a one-shot countdown whose only work is in onFinish, where ChapterEighteenVerseFragment7's
 * static player is set up and possibly started. When time runs out and a validated network is
 * present, it creates that shared MediaPlayer from the fragment's audioUrl if none exists and
 * shows its duration. It starts playback only when auto-play is enabled and
 * ChapterEighteenActivity.globalVerse is 58.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer34 extends CountDownTimer {

    public final ChapterEighteenVerseFragment7 fragment;

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Called when the timer finishes
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // A player that already exists is left alone, so a playing or paused player is never
            // replaced here.
            if (ChapterEighteenVerseFragment7.mediaPlayer == null) {
                ChapterEighteenVerseFragment7.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVerseFragment7.audioUrl));
                if (ChapterEighteenVerseFragment7.mediaPlayer != null) {
                    long totalDuration = ChapterEighteenVerseFragment7.mediaPlayer.getDuration();
                    ChapterEighteenVerseFragment7.totalDurationView.setText(ChapterEighteenVerseFragment7.formatTime(totalDuration));
                }
            }
            // The preference defaults to true, so auto-play runs when the key was never saved.
            if (ChapterEighteenVerseFragment7.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 58) {
                if (ChapterEighteenVerseFragment7.mediaPlayer != null) {
                    ChapterEighteenVerseFragment7.startPlayback();
                }
            }
        }
    }

    public AutoPlayTimer34(ChapterEighteenVerseFragment7 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
}
