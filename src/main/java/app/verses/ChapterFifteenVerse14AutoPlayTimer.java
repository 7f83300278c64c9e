/*
 * onFinish runs once the countdown ends. It needs the fragment's network check to pass, then
 * builds ChapterVersesFragment53's static mediaPlayer from audioUrl if it is missing and fills
 * durationView. It then calls playVerse when IsAutoPlay is on and ChapterFifteenActivity still
 * sits on verse 14.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Waits millisInFuture ms, then starts the verse audio once. Ticks are ignored, so countDownInterval only sets
 * the tick interval.
 */
public class ChapterFifteenVerse14AutoPlayTimer extends CountDownTimer {

    /**
     * Used only in onFinish, for the network check and as the Context source, so it is read when
     * the timer ends.
     */
    public final ChapterVersesFragment53 fragment;

    public ChapterFifteenVerse14AutoPlayTimer(ChapterVersesFragment53 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment53.mediaPlayer == null) {
                ChapterVersesFragment53.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment53.audioUrl));
                if (ChapterVersesFragment53.mediaPlayer != null)
                    ChapterVersesFragment53.durationView.setText(ChapterVersesFragment53.formatTime(ChapterVersesFragment53.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment53.preferences.getBoolean("IsAutoPlay", true)) {
                // Worked case: with millisInFuture 2000, if currentVerse becomes 15 within those 2
                // s, this test fails and playVerse is skipped.
                if (ChapterFifteenActivity.currentVerse == 14) {
                    if (ChapterVersesFragment53.mediaPlayer != null)
                        ChapterVersesFragment53.playVerse();
                }
            }
        }
    }
}
