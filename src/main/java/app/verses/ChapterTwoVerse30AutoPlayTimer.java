/*
 * At the end of the countdown, onFinish requires the fragment's network check. It creates
 * ChapterVerseFragment4's static mediaPlayer from audioUrl if it is null and writes its duration
 * to totalDurationView. It calls startPlayback only when IsAutoPlay is on and ChapterTwoActivity
 * is still on verse 30.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Starts verse audio once after millisInFuture ms. onTick is empty, so countDownInterval only sets the tick
 * interval.
 */
public class ChapterTwoVerse30AutoPlayTimer extends CountDownTimer {

    public final ChapterVerseFragment4 fragment;

    /**
     * Example: millisInFuture 4000 and countDownInterval 1000 give ignored ticks about 1 s apart
     * and one onFinish about 4 s after start().
     */
    public ChapterTwoVerse30AutoPlayTimer(ChapterVerseFragment4 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVerseFragment4.mediaPlayer == null) {
                // The player is shared static state, so it is created only while null and reused
                // otherwise.
                ChapterVerseFragment4.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment4.audioUrl));
                if (ChapterVerseFragment4.mediaPlayer != null)
                    ChapterVerseFragment4.totalDurationView.setText(ChapterVerseFragment4.formatTime(ChapterVerseFragment4.mediaPlayer.getDuration()));
            }
            if (ChapterVerseFragment4.preferences.getBoolean("IsAutoPlay", true)) {
                // Skips playback if currentVerse has moved off 30 before the timer ends.
                if (ChapterTwoActivity.currentVerse == 30) {
                    // Re-checks for a failed create before playing.
                    if (ChapterVerseFragment4.mediaPlayer != null)
                        ChapterVerseFragment4.startPlayback();
                }
            }
        }
    }
}
