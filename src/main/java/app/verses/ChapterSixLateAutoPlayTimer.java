/*
 * On the end of its countdown, and only with a validated network, creates the shared static player
 * of VersePlayerFragment82 if needed and shows its duration. autoPlay runs only when IsAutoPlay is
 * on (default true), ChapterSixActivity is on verse 3 and the player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

//AutoPlay when Network Available
public class ChapterSixLateAutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment82 fragment;
    public ChapterSixLateAutoPlayTimer(VersePlayerFragment82 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Nothing happens per tick; the timer only serves as a delay.
     */
    @Override
    public void onTick(long millisUntilFinished) {}
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext()))
        {
            if(VersePlayerFragment82.mediaPlayer == null)
            {
                // MediaPlayer.create gives null if loading fails, so the duration is set only for
                // a real player.
                VersePlayerFragment82.mediaPlayer = MediaPlayer.create(fragment.getContext(),Uri.parse(VersePlayerFragment82.audioUrl));
                if (VersePlayerFragment82.mediaPlayer != null)
                    VersePlayerFragment82.totalDurationText.setText(VersePlayerFragment82.formatTime(VersePlayerFragment82.mediaPlayer.getDuration()));
            }
            if(VersePlayerFragment82.preferences.getBoolean("IsAutoPlay",true) && ChapterSixActivity.currentVerse == 3 && VersePlayerFragment82.mediaPlayer!=null)  VersePlayerFragment82.autoPlay();
        }
    }
}
