/*
 * Waits for a single countdown and then, with a connection, prepares the static player that
 * ChapterVersesFragment208 uses for its verse audio. The player and the duration label are static
 * fields of that fragment class. Because of this, the player created here is the same one its
 * controls and playVerse work with afterwards.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

/**
 * When the countdown ends, this creates the ChapterVersesFragment208 player if the network is
 * validated. It plays only if autoplay is on and currentVerse equals 25.
 */
public class ChapterEightSecondAutoPlayTimer3 extends CountDownTimer {

    /**
     * Held to reach its context and network check.
     */
    public final ChapterVersesFragment208 fragment;

    public ChapterEightSecondAutoPlayTimer3(ChapterVersesFragment208 fragment, long totalTime, long tick){
        super(totalTime, tick);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only onFinish does work.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isNetworkAvailable(fragment.getContext())) {

            if(ChapterVersesFragment208.mediaPlayer == null){

                // A null result from MediaPlayer.create means loading failed, so the label is set
                // only when a player came back.
                ChapterVersesFragment208.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment208.audioUrl));
                if(ChapterVersesFragment208.mediaPlayer != null){
                    ChapterVersesFragment208.totalDurationText.setText(ChapterVersesFragment208.formatTime(ChapterVersesFragment208.mediaPlayer.getDuration()));
                }
            }

            // Autoplay counts as on unless the preference says otherwise. Playback starts only if
            // the activity still shows verse 25 when the timer ends.
            if(ChapterVersesFragment208.prefs.getBoolean("IsAutoPlay", true) && ChapterEightActivity.currentVerse == 25){
                if(ChapterVersesFragment208.mediaPlayer != null){
                    ChapterVersesFragment208.playVerse();
                }
            }
        }
    }
}
