/*
 * Postpones auto-play for ChapterVersesFragment46 until its countdown ends, then loads the
 * fragment's static player if missing and may start it. Whether it plays depends on the shared
 * IsAutoPlay preference and on the verse index that ChapterThirteenActivity keeps statically. The
 * fragment instance serves only as context and network checker.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenAutoPlayTimer22 extends CountDownTimer {
    /**
     * Needed just for getContext and isNetworkAvailable; player and views are static fields.
     */
    public final ChapterVersesFragment46 fragment;

    public ChapterThirteenAutoPlayTimer22(ChapterVersesFragment46 fragment, long startTimer, long intervalTimer) {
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
        // ChapterThirteenActivity.currentVerse is 22.
        boolean result = fragment.isNetworkAvailable(fragment.getContext());
        if (result) {
            if (ChapterVersesFragment46.mediaPlayer == null) {
                ChapterVersesFragment46.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment46.audioUrl));
                // A null result from MediaPlayer.create means loading failed; the duration is then
                // skipped and the later null check prevents a start.
                if (ChapterVersesFragment46.mediaPlayer != null)
                    ChapterVersesFragment46.totalDurationText.setText(ChapterVersesFragment46.formatTime(ChapterVersesFragment46.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment46.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 22) {
                    if(ChapterVersesFragment46.mediaPlayer!=null) {
                        ChapterVersesFragment46.startPlayback();
                    }
                }
            }
        }
    }
}
