/*
 * Delays the audio set-up for ChapterEighteenVersesFragment3: when the countdown ends, and only if
 * a network is available, it creates the fragment's shared static MediaPlayer if none exists,
 * shows its total duration, and may start auto-play. Ticks do nothing, so all the work happens
 * once, in onFinish.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenTimer3 extends CountDownTimer {
    public final ChapterEighteenVersesFragment3 fragment;

    public ChapterEighteenTimer3(ChapterEighteenVersesFragment3 fragment, long totalTimeInMillis, long intervalInMillis) {
        super(totalTimeInMillis, intervalInMillis);
       this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if(ChapterEighteenVersesFragment3.mediaPlayer==null){
                // MediaPlayer.create returns null if the stream cannot be opened, so the duration
                // is only shown when creation worked.
                ChapterEighteenVersesFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVersesFragment3.audioUrl));
                if (ChapterEighteenVersesFragment3.mediaPlayer != null)
                    ChapterEighteenVersesFragment3.totalDurationView.setText(ChapterEighteenVersesFragment3.formatTime(ChapterEighteenVersesFragment3.mediaPlayer.getDuration()));
            }
            // Auto-play needs the IsAutoPlay preference (default true) and
            // ChapterEighteenActivity.globalVerse equal to 15, and it is skipped if creation
            // failed.
            if(ChapterEighteenVersesFragment3.preferences.getBoolean("IsAutoPlay",true) && ChapterEighteenActivity.globalVerse==15){
                if(ChapterEighteenVersesFragment3.mediaPlayer!=null){
                    ChapterEighteenVersesFragment3.autoPlay();
                }
            }
        }
    }
}
