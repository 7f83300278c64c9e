/*
 * Serves as the delayed first load for ChapterVersesFragment209. Once the countdown finishes with
 * a connection, it creates that fragment's static player if there is none and shows the track
 * length. It then starts playback when the saved autoplay setting allows it and
 * ChapterSixteenActivity is on verse 13.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenAutoPlayTimer5 extends CountDownTimer {

    /**
     * Supplies the context and the network check.
     */
    public final ChapterVersesFragment209 fragment;

    public ChapterSixteenAutoPlayTimer5(ChapterVersesFragment209 fragment, long totalTime, long tick){
        super(totalTime, tick);
        this.fragment = fragment;
    }

    /**
     * Nothing happens per tick; only the end counts.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isNetworkAvailable(fragment.getContext())) {

            if(ChapterVersesFragment209.mediaPlayer == null){

                // A failed load returns null from MediaPlayer.create, which the following check
                // handles.
                ChapterVersesFragment209.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment209.audioUrl));
                if (ChapterVersesFragment209.mediaPlayer != null)
                    ChapterVersesFragment209.totalDurationView.setText(ChapterVersesFragment209.formatTime(ChapterVersesFragment209.mediaPlayer.getDuration()));
            }

            // A missing preference is treated as autoplay on.
            if(ChapterVersesFragment209.preferences.getBoolean("IsAutoPlay", true) && ChapterSixteenActivity.currentVerse == 13){

                if(ChapterVersesFragment209.mediaPlayer != null){

                    ChapterVersesFragment209.startPlayback();
                }

            }

        }
    }
}
