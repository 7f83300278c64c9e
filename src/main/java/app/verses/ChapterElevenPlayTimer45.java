/*
 * Ends its countdown by loading VerseFragment37's audio into that fragment's static player when
 * the fragment reports a network, then hands off to startPlayback if auto-play applies. Every
 * value it touches is a static field of the fragment, so the fragment sees the player this timer
 * creates.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenPlayTimer45 extends CountDownTimer {

    public final VerseFragment37 fragment;

    public ChapterElevenPlayTimer45(VerseFragment37 fragment, long millisUntilFinished, long countDownInterval) {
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
            // The player is created only once. create yields null on a load failure, which skips
            // both the length text and playback.
            if(VerseFragment37.mediaPlayer == null){
                VerseFragment37.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment37.audioUrl));
                if (VerseFragment37.mediaPlayer != null)
                    VerseFragment37.totalDurationText.setText(VerseFragment37.formatTime(VerseFragment37.mediaPlayer.getDuration()));
            }
            if(VerseFragment37.preferences.getBoolean("IsAutoPlay",true)){
                // Auto-play only when currentVerse equals 45 and create did not return null.
                if(ChapterElevenActivity.currentVerse == 45){
                    if(VerseFragment37.mediaPlayer!=null){
                        VerseFragment37.startPlayback();
                    }
                }
            }
        }
    }
}
