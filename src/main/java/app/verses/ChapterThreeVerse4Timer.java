/*
 * Waits out a countdown, then, if the fragment reports a network connection, creates
 * VerseAudioFragment4's static player from audioUrl when none exists and shows its duration.
 * startPlayback runs only if IsAutoPlay (default true) is set, ChapterThreeActivity.currentPage is
 * 4 and the player is non-null. State lives in the fragment's static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeVerse4Timer extends CountDownTimer {

    public final VerseAudioFragment4 fragment;
    public ChapterThreeVerse4Timer(VerseAudioFragment4 fragment, long millisInFuture, long countDownInterval) {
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
            if(VerseAudioFragment4.mediaPlayer==null)
            {
                VerseAudioFragment4.mediaPlayer=MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment4.audioUrl));
                if (VerseAudioFragment4.mediaPlayer != null)
                    VerseAudioFragment4.totalDurationView.setText(VerseAudioFragment4.formatTime(VerseAudioFragment4.mediaPlayer.getDuration()));
            }
            // The page check drops a stale timer once the user has moved on, and the null check
            // covers a failed create.
            if(VerseAudioFragment4.preferences.getBoolean("IsAutoPlay",true)&& ChapterThreeActivity.currentPage ==4&&VerseAudioFragment4.mediaPlayer!=null)
            {
                VerseAudioFragment4.startPlayback();
            }
        }
    }
}
