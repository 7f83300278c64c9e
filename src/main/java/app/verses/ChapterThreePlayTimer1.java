/*
 * After its delay, when a network is present and ChapterVersesFragment130's static player field is
 * empty, fills it and shows the audio length. It calls playVerse only with auto-play on and
 * ChapterThreeActivity.currentPage at 1. The timer holds no state beyond the fragment reference.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreePlayTimer1 extends CountDownTimer {

    public final ChapterVersesFragment130 fragment;

    public ChapterThreePlayTimer1(ChapterVersesFragment130 fragment, long millisUntilFinished, long countDownInterval) {
        super(millisUntilFinished, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio after the delay and auto-plays it when this verse is the current one.
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // A player already set is kept. create gives null on a load failure, so the length and
            // playback are skipped.
            if(ChapterVersesFragment130.player == null){
                ChapterVersesFragment130.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment130.audioUrl));
                if (ChapterVersesFragment130.player != null)
                    ChapterVersesFragment130.totalDurationText.setText(ChapterVersesFragment130.formatTime(ChapterVersesFragment130.player.getDuration()));
            }
            if (ChapterVersesFragment130.preferences.getBoolean("IsAutoPlay", true)){
               // Any other page leaves the loaded audio unplayed.
               if (ChapterThreeActivity.currentPage == 1) {
                   if(ChapterVersesFragment130.player!=null){
                       ChapterVersesFragment130.playVerse();
                   }
                }
            }
        }
    }
}
