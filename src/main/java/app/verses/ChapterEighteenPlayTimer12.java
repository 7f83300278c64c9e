/*
 * Once the countdown runs out, asks ChapterVersesFragment126 whether a network is available. If
 * so, it creates that fragment's shared static MediaPlayer when none exists and writes the audio
 * length into the duration view. Playback then starts through the fragment's startPlayback only if
 * IsAutoPlay is on, the activity's globalVerse is 12 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenPlayTimer12 extends CountDownTimer {

    public final ChapterVersesFragment126 fragment;

    public ChapterEighteenPlayTimer12(ChapterVersesFragment126 fragment, long millisUntilFinished, long countDownInterval) {
        super(millisUntilFinished, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks do nothing; the interval only matters to CountDownTimer itself.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio after the delay and auto-plays it when this verse is the current one.
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if(ChapterVersesFragment126.mediaPlayer == null){
                ChapterVersesFragment126.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment126.audioUrl));
                if (ChapterVersesFragment126.mediaPlayer != null)
                    ChapterVersesFragment126.totalDurationView.setText(ChapterVersesFragment126.formatTime(ChapterVersesFragment126.mediaPlayer.getDuration()));
            }
            // IsAutoPlay counts as on when it was never saved.
            if(ChapterVersesFragment126.preferences.getBoolean("IsAutoPlay",true)){
                if(ChapterEighteenActivity.globalVerse == 12){
                    if(ChapterVersesFragment126.mediaPlayer!=null){
                        ChapterVersesFragment126.startPlayback();
                    }
                }
            }
        }
    }
}
