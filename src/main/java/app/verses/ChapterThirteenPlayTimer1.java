/*
 * When its countdown finishes and VersePlayerFragment70 reports a network, ensures that fragment's
 * static player exists, displays the audio length and may start the verse through playVerse. It
 * uses only the fragment's static state, including its prefs, so the fragment and timer operate on
 * the same player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenPlayTimer1 extends CountDownTimer {

    public final VersePlayerFragment70 fragment;

    public ChapterThirteenPlayTimer1(VersePlayerFragment70 fragment, long millisUntilFinished, long countDownInterval) {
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
            // An existing player is left as is; a null result from create skips the length text
            // and later playback.
            if(VersePlayerFragment70.mediaPlayer == null){
                VersePlayerFragment70.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment70.audioUrl));
                if (VersePlayerFragment70.mediaPlayer != null)
                    VersePlayerFragment70.totalDurationView.setText(VersePlayerFragment70.formatTime(VersePlayerFragment70.mediaPlayer.getDuration()));
            }
            // Auto-play is assumed on when IsAutoPlay has never been saved.
            if(VersePlayerFragment70.prefs.getBoolean("IsAutoPlay",true)){
                // Auto-play only when currentVerse equals 1 and create did not return null.
                if(ChapterThirteenActivity.currentVerse == 1){
                    if(VersePlayerFragment70.mediaPlayer!=null){
                        VersePlayerFragment70.playVerse();
                    }
                }
            }
        }
    }
}
