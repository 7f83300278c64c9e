/*
 * After the countdown ends, uses the fragment's network check and, when it passes, fills the
 * static MediaPlayer held by ChapterVersesFragment125, shows its length and may begin playback
 * through startPlayback. The timer keeps no state of its own: it reads and writes the fragment's
 * static fields, so it and the fragment share one player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenPlayTimer10 extends CountDownTimer {

    public final ChapterVersesFragment125 fragment;

    public ChapterEighteenPlayTimer10(ChapterVersesFragment125 fragment, long millisUntilFinished, long countDownInterval) {
        super(millisUntilFinished, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio after the delay and auto-plays it when this verse is the current one.
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // A player already set is reused. MediaPlayer.create returns null when the audio
            // cannot be loaded, so the length is shown only on success.
            if(ChapterVersesFragment125.mediaPlayer == null){
                ChapterVersesFragment125.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment125.audioUrl));
                if (ChapterVersesFragment125.mediaPlayer != null)
                    ChapterVersesFragment125.totalDurationView.setText(ChapterVersesFragment125.formatTime(ChapterVersesFragment125.mediaPlayer.getDuration()));
            }
            // IsAutoPlay counts as on when it was never saved.
            if(ChapterVersesFragment125.preferences.getBoolean("IsAutoPlay",true)){
                if(ChapterEighteenActivity.globalVerse == 10){
                    if(ChapterVersesFragment125.mediaPlayer!=null){
                        ChapterVersesFragment125.startPlayback();
                    }
                }
            }
        }
    }
}
