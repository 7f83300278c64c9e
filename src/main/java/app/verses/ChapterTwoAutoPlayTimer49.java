/*
 * After its delay, and only if the network check passes, this timer lazily builds
 * ChapterVersesFragment285's shared static player and fills totalDurationText. It then starts
 * playback if the prefs flag and ChapterTwoActivity.currentVerse allow. The fragment must set its
 * static audioUrl, label and prefs before the timer starts.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer49 extends CountDownTimer {
    public final ChapterVersesFragment285 fragment;
    public ChapterTwoAutoPlayTimer49(ChapterVersesFragment285 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment285.mediaPlayer==null){
                // create returns a prepared player or null. A null result leaves mediaPlayer null,
                // which skips the label and playback and lets a later run try creation again.
                ChapterVersesFragment285.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment285.audioUrl));
                if (ChapterVersesFragment285.mediaPlayer != null) {
                    ChapterVersesFragment285.totalDurationText.setText(ChapterVersesFragment285.formatTime(ChapterVersesFragment285.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 49, so a timer that outlives a page change stays silent.
            if (ChapterVersesFragment285.prefs.getBoolean("IsAutoPlay",true)){
                if (ChapterTwoActivity.currentVerse==49){
                    if (ChapterVersesFragment285.mediaPlayer != null) {
                        ChapterVersesFragment285.startPlayback();
                    }
                }
            }
        }
    }

    /**
     * Nothing happens per tick; only onFinish acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
