/*
 * Runs one deferred step for ChapterVersesFragment127. When the countdown ends and a network is
 * present, it creates the fragment's static player if needed and shows its duration. It then
 * starts playback through startPlayback if auto-play is enabled. Timer and fragment share that
 * player through static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenPlayTimer12 extends CountDownTimer {

    public final ChapterVersesFragment127 fragment;

    public ChapterThirteenPlayTimer12(ChapterVersesFragment127 fragment, long millisUntilFinished, long countDownInterval) {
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
            // create returns null when loading fails, which is why duration and playback both
            // check for null.
            if(ChapterVersesFragment127.mediaPlayer == null){
                ChapterVersesFragment127.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment127.audioUrl));
                if (ChapterVersesFragment127.mediaPlayer != null)
                    ChapterVersesFragment127.totalDurationView.setText(ChapterVersesFragment127.formatTime(ChapterVersesFragment127.mediaPlayer.getDuration()));
            }
            if(ChapterVersesFragment127.preferences.getBoolean("IsAutoPlay",true)){
                // Only verse 12 starts playback; for any other current verse the player is loaded
                // but left silent.
                if(ChapterThirteenActivity.currentVerse == 12){
                    if(ChapterVersesFragment127.mediaPlayer!=null){
                        ChapterVersesFragment127.startPlayback();
                    }
                }
            }
        }
    }
}
