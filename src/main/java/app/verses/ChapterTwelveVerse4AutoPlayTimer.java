/*
 * onFinish fires once after the delay. It requires the fragment's network check to pass, creates
 * ChapterVersesFragment52's static player from audioUrl when absent, and shows the duration in
 * totalDurationText. It calls startPlayback only if IsAutoPlay is on and ChapterTwelveActivity's
 * currentVerse is 4.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * One-shot delay of millisInFuture ms before the verse audio starts. onTick does nothing, so countDownInterval
 * only sets the tick interval.
 */
public class ChapterTwelveVerse4AutoPlayTimer extends CountDownTimer {

    /**
     * Supplies the network check and Context when the timer ends, so it is read then rather than
     * at construction.
     */
    public final ChapterVersesFragment52 fragment;

    public ChapterTwelveVerse4AutoPlayTimer(ChapterVersesFragment52 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment52.mediaPlayer == null) {
                ChapterVersesFragment52.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment52.audioUrl));
                if (ChapterVersesFragment52.mediaPlayer != null)
                    ChapterVersesFragment52.totalDurationText.setText(ChapterVersesFragment52.formatTime(ChapterVersesFragment52.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment52.preferences.getBoolean("IsAutoPlay", true)) {
                // If the verse moved to 5 during the wait, the player is left created but idle.
                if (ChapterTwelveActivity.currentVerse == 4) {
                    if (ChapterVersesFragment52.mediaPlayer != null)
                        ChapterVersesFragment52.startPlayback();
                }
            }
        }
    }
}
