/*
 * The timer's only effect comes in onFinish. Given a network, it creates ChapterVersesFragment55's
 * static player from audioUrl when it is null and puts the formatted length in totalDurationView.
 * It calls startPlayback only if IsAutoPlay is on and ChapterFifteenActivity's currentVerse is 2.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * After millisInFuture ms this starts the verse audio once. onTick does nothing, so countDownInterval only
 * sets the tick spacing.
 */
public class ChapterFifteenVerse2AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment55 fragment;

    /**
     * Example: millisInFuture 5000 with countDownInterval 1000 gives ticks about 1 s apart, all
     * ignored, and one onFinish about 5 s after start().
     */
    public ChapterFifteenVerse2AutoPlayTimer(ChapterVersesFragment55 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment55.mediaPlayer == null) {
                ChapterVersesFragment55.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment55.audioUrl));
                if (ChapterVersesFragment55.mediaPlayer != null)
                    ChapterVersesFragment55.totalDurationView.setText(ChapterVersesFragment55.formatTime(ChapterVersesFragment55.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment55.preferences.getBoolean("IsAutoPlay", true)) {
                // A verse other than 2 here leaves the created player idle, with its duration
                // already shown.
                if (ChapterFifteenActivity.currentVerse == 2) {
                    if (ChapterVersesFragment55.mediaPlayer != null)
                        ChapterVersesFragment55.startPlayback();
                }
            }
        }
    }
}
