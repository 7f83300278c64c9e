/*
 * After the delay, onFinish checks the network through the fragment. It creates
 * ChapterVersesFragment51's static mediaPlayer from audioUrl if missing and shows the duration in
 * totalDurationText. It starts playback only when IsAutoPlay is on and ChapterThreeActivity is
 * still on page 29.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * After millisInFuture ms this starts the verse audio once. Ticks are ignored, so countDownInterval only sets
 * the tick spacing.
 */
public class ChapterThreeVerse29AutoPlayTimer extends CountDownTimer {

    /**
     * Read at finish time for the network check and the Context passed to MediaPlayer.create.
     */
    public final ChapterVersesFragment51 fragment;

    public ChapterThreeVerse29AutoPlayTimer(ChapterVersesFragment51 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment51.mediaPlayer == null) {
                ChapterVersesFragment51.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment51.audioUrl));
                if (ChapterVersesFragment51.mediaPlayer != null)
                    ChapterVersesFragment51.totalDurationText.setText(ChapterVersesFragment51.formatTime(ChapterVersesFragment51.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment51.preferences.getBoolean("IsAutoPlay", true)) {
                // Worked case: with a 3000 ms delay, reaching page 30 within 3 s makes this false,
                // so startPlayback is skipped.
                if (ChapterThreeActivity.currentPage == 29) {
                    if (ChapterVersesFragment51.mediaPlayer != null)
                        ChapterVersesFragment51.startPlayback();
                }
            }
        }

    }
}
