/*
 * Holds back work on ChapterVersesFragment128's audio until the countdown finishes. Then, with a
 * network, it makes the fragment's static player if it is missing, shows its total length and may
 * call startVersePlayback. The timer and the fragment share that player and the preferences
 * through static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenPlayTimer8 extends CountDownTimer {

    public final ChapterVersesFragment128 fragment;

    /**
     * Both times are in milliseconds and go straight to CountDownTimer; the fragment is kept for
     * its context and network check.
     */
    public ChapterElevenPlayTimer8(ChapterVersesFragment128 fragment, long millisUntilFinished, long countDownInterval) {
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
            if(ChapterVersesFragment128.mediaPlayer == null){
                // create returns null on failure, so the length is set only when a player came
                // back.
                ChapterVersesFragment128.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment128.audioUrl));
                if (ChapterVersesFragment128.mediaPlayer != null)
                    ChapterVersesFragment128.totalDurationText.setText(ChapterVersesFragment128.formatTime(ChapterVersesFragment128.mediaPlayer.getDuration()));
            }
            if(ChapterVersesFragment128.preferences.getBoolean("IsAutoPlay",true)){
                // Auto-play only when currentVerse equals 8 and create did not return null.
                if(ChapterElevenActivity.currentVerse == 8){
                    if(ChapterVersesFragment128.mediaPlayer!=null){
                        ChapterVersesFragment128.startVersePlayback();
                    }
                }
            }
        }
    }
}
