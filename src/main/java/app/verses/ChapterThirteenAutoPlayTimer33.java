/*
 * Holds off auto-play for ChapterVersesFragment44 for one countdown, then loads the fragment's
 * static player if none exists and may start it. Playback depends on the shared IsAutoPlay
 * preference and on ChapterThirteenActivity's static verse index. The fragment instance gives only
 * the context and the network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenAutoPlayTimer33 extends CountDownTimer {
    /**
     * Used only as context and for isNetworkAvailable; all player state is static.
     */
    public final ChapterVersesFragment44 fragment;

    public ChapterThirteenAutoPlayTimer33(ChapterVersesFragment44 fragment, long startTimer, long intervalTimer) {
        super(startTimer, intervalTimer);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Nothing happens without a validated network. A missing player is created and its
        // duration shown; playback starts only if IsAutoPlay (default true) is set and
        // ChapterThirteenActivity.currentVerse is 33.
        boolean result = fragment.isNetworkAvailable(fragment.getContext());
        if (result) {
            if (ChapterVersesFragment44.mediaPlayer == null) {
                ChapterVersesFragment44.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment44.audioUrl));
                // MediaPlayer.create returns null on a load failure, leaving the player null so
                // neither duration nor playback is touched.
                if (ChapterVersesFragment44.mediaPlayer != null)
                    ChapterVersesFragment44.totalDurationText.setText(ChapterVersesFragment44.formatTime(ChapterVersesFragment44.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment44.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 33) {
                    if(ChapterVersesFragment44.mediaPlayer!=null) {
                        ChapterVersesFragment44.startPlayback();
                    }
                }
            }
        }
    }
}
