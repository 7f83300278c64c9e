/*
 * Waits out a countdown and then, if a validated network is present, makes sure
 * ChapterVersesFragment45's shared static player exists and starts it only when auto-play is on
 * and ChapterEighteenActivity.globalVerse is still 22. Everything it touches is a static field of
 * that fragment, so it acts on whichever views and player those fields hold when it fires.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer22 extends CountDownTimer {
    public final ChapterVersesFragment45 fragment;


    public ChapterEighteenAutoPlayTimer22(ChapterVersesFragment45 fragment, long startTimer, long intervalTimer) {
        super(startTimer, intervalTimer);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        boolean result = fragment.isNetworkAvailable(fragment.getContext());
        if (result) {
            if (ChapterVersesFragment45.mediaPlayer == null) {
                ChapterVersesFragment45.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment45.audioUrl));
                if (ChapterVersesFragment45.mediaPlayer != null) {
                    ChapterVersesFragment45.totalDurationView.setText(ChapterVersesFragment45.formatTime(ChapterVersesFragment45.mediaPlayer.getDuration()));
                }
            }
            if (ChapterVersesFragment45.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 22) {
                    if(ChapterVersesFragment45.mediaPlayer!=null) {
                        ChapterVersesFragment45.startPlayback();
                    }
                }
            }
        }
    }
}
