/*
 * Waits out a countdown and then, if the fragment reports a network connection, creates
 * ChapterVerseFragment2's static player from audioUrl when it is still null and shows its
 * duration. Playback then starts through the fragment's static startPlayback under the preference
 * and verse checks below. The timer keeps only the fragment reference, used for its connectivity
 * check and context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse23Timer extends CountDownTimer {

    public final ChapterVerseFragment2 fragment;
    public ChapterThirteenVerse23Timer(ChapterVerseFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext()))
        {
            if(ChapterVerseFragment2.mediaPlayer==null)
            {
                // An existing player is kept as it is; the duration is written only when create
                // returns a player.
                ChapterVerseFragment2.mediaPlayer=MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment2.audioUrl));
                if (ChapterVerseFragment2.mediaPlayer != null)
                    ChapterVerseFragment2.totalDurationText.setText(ChapterVerseFragment2.formatTime(ChapterVerseFragment2.mediaPlayer.getDuration()));
            }
            // Plays only when auto-play is on (default true) and currentVerse still equals 23. The
            // null check covers MediaPlayer.create failing.
            if(ChapterVerseFragment2.preferences.getBoolean("IsAutoPlay",true)&& ChapterThirteenActivity.currentVerse==23&&ChapterVerseFragment2.mediaPlayer!=null)
            {
                ChapterVerseFragment2.startPlayback();
            }
        }
    }
}
