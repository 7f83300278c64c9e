/*
 * Waits out a countdown, then, with a connection reported by the fragment, creates
 * VerseAudioFragment3's static player from audioUrl if none exists and shows the length in
 * totalDurationView. Playback starts through the fragment's static startPlayback under the
 * preference and verse checks below. All player and view state is read from the fragment's static
 * fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse31Timer extends CountDownTimer {

    public final VerseAudioFragment3 fragment;
    public ChapterThirteenVerse31Timer(VerseAudioFragment3 fragment, long millisInFuture, long countDownInterval) {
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
            if(VerseAudioFragment3.mediaPlayer==null)
            {
                // MediaPlayer.create returns null when the source cannot be loaded, so the
                // duration is set only on success, and a player that already exists is reused
                // untouched.
                VerseAudioFragment3.mediaPlayer=MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment3.audioUrl));
                if (VerseAudioFragment3.mediaPlayer != null)
                    VerseAudioFragment3.totalDurationView.setText(VerseAudioFragment3.formatTime(VerseAudioFragment3.mediaPlayer.getDuration()));
            }
            // Plays only when auto-play is on (default true) and currentVerse still equals 31. The
            // null check covers MediaPlayer.create failing.
            if(VerseAudioFragment3.preferences.getBoolean("IsAutoPlay",true)&& ChapterThirteenActivity.currentVerse==31&&VerseAudioFragment3.mediaPlayer!=null)
            {
                VerseAudioFragment3.startPlayback();
            }
        }
    }
}
