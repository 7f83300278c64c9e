/*
 * Waits out a countdown and then, if the fragment reports a network connection, makes sure
 * ChapterVersesFragment27's static player exists and shows its duration. Playback then starts
 * through the fragment's static startPlayback under the preference and verse checks below. The
 * timer holds only the fragment, used for its connectivity check and context; everything else is
 * static on the fragment.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse4Timer extends CountDownTimer {

    public final ChapterVersesFragment27 fragment;
    public ChapterThirteenVerse4Timer(ChapterVersesFragment27 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext()))
        {
            if(ChapterVersesFragment27.mediaPlayer==null)
            {
                // An existing player is reused; the duration is written only when create returns a
                // player.
                ChapterVersesFragment27.mediaPlayer=MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment27.audioUrl));
                if (ChapterVersesFragment27.mediaPlayer != null)
                    ChapterVersesFragment27.totalDurationText.setText(ChapterVersesFragment27.formatTime(ChapterVersesFragment27.mediaPlayer.getDuration()));
            }
            // Plays only when auto-play is on (default true) and currentVerse is still 4. The null
            // check covers MediaPlayer.create failing.
            if(ChapterVersesFragment27.preferences.getBoolean("IsAutoPlay",true)&& ChapterThirteenActivity.currentVerse==4&&ChapterVersesFragment27.mediaPlayer!=null)
            {
                ChapterVersesFragment27.startPlayback();
            }
        }
    }
}
