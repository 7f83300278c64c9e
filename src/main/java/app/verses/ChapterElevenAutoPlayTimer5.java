/*
 * Delays auto-play for ChapterVersesFragment47 by one countdown; on finishing it loads the
 * fragment's static player if needed and may start it. The decision rests on shared static state:
 * the fragment's player and preferences, and the verse index kept by ChapterElevenActivity. The
 * fragment instance supplies only the context and the network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer5 extends CountDownTimer {
    /**
     * Held only for its context and isNetworkAvailable; the player and views are reached
     * statically.
     */
    public final ChapterVersesFragment47 fragment;


    public ChapterElevenAutoPlayTimer5(ChapterVersesFragment47 fragment, long startTimer, long intervalTimer) {
        super(startTimer, intervalTimer);
        this.fragment = fragment;
    }

    /**
     * Intentionally empty: the interval argument has no effect on behaviour.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Nothing happens without a validated network. A missing player is created and its
        // duration shown; playback starts only if IsAutoPlay (default true) is set and
        // ChapterElevenActivity.currentVerse is 5.
        boolean result = fragment.isNetworkAvailable(fragment.getContext());
        if (result) {
            if (ChapterVersesFragment47.mediaPlayer == null) {
                ChapterVersesFragment47.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment47.audioUrl));
                // MediaPlayer.create returns null when loading fails; in that case no duration is
                // shown and the null check before startPlayback skips playback.
                if (ChapterVersesFragment47.mediaPlayer != null)
                    ChapterVersesFragment47.totalDurationView.setText(ChapterVersesFragment47.formatTime(ChapterVersesFragment47.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment47.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 5) {
                    if(ChapterVersesFragment47.mediaPlayer!=null) {
                        ChapterVersesFragment47.startPlayback();
                    }
                }
            }
        }
    }
}
