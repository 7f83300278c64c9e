/*
 * Waits out a countdown, then, if the fragment reports a network connection, creates
 * VersePlayerFragment19's static player from verseUrl when none exists and shows the track length
 * in totalDurationText. Playback then starts through the fragment's static startPlayback under the
 * preference and verse checks below. The timer holds only the fragment reference, used for its
 * connectivity check and context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse52Timer extends CountDownTimer {

    public final VersePlayerFragment19 fragment;
    public ChapterElevenVerse52Timer(VersePlayerFragment19 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }

    /**
     * Ticks are ignored; only onFinish acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext()))
        {
            if(VersePlayerFragment19.mediaPlayer==null)
            {
                // MediaPlayer.create returns null when the source cannot be loaded, so the
                // duration is written only for a created player and an existing one is reused
                // untouched.
                VersePlayerFragment19.mediaPlayer=MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment19.verseUrl));
                if (VersePlayerFragment19.mediaPlayer != null)
                    VersePlayerFragment19.totalDurationText.setText(VersePlayerFragment19.formatTime(VersePlayerFragment19.mediaPlayer.getDuration()));
            }
            // Requires auto-play (default true) in prefs and currentVerse equal to 52 when the
            // timer ends. The null check covers a failed MediaPlayer.create.
            if(VersePlayerFragment19.prefs.getBoolean("IsAutoPlay",true)&& ChapterElevenActivity.currentVerse==52&&VersePlayerFragment19.mediaPlayer!=null)
            {
                VersePlayerFragment19.startPlayback();
            }
        }
    }
}
