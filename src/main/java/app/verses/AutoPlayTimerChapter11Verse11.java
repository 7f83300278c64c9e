/*
 * After its countdown ends, and only when the fragment reports network access, creates the
 * MediaPlayer held in VersePlayerFragment103's static field if there is none and starts playback
 * for verse 11. Ticks do nothing. It relies on that class's static audioUrl, totalDurationText and
 * preferences being set before start() is called.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class AutoPlayTimerChapter11Verse11 extends CountDownTimer {

    public final VersePlayerFragment103 fragment;

    public AutoPlayTimerChapter11Verse11(VersePlayerFragment103 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {

            if (VersePlayerFragment103.mediaPlayer == null) {

                VersePlayerFragment103.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment103.audioUrl));

                // MediaPlayer.create returns null if the audio cannot be prepared, so the
                // total-duration label is set only on success.
                if (VersePlayerFragment103.mediaPlayer != null) {
                    VersePlayerFragment103.totalDurationText.setText(VersePlayerFragment103.formatTime(VersePlayerFragment103.mediaPlayer.getDuration()));
                }
            }

            boolean isAutoPlay = VersePlayerFragment103.preferences.getBoolean("IsAutoPlay", true);

            // Plays only with auto-play on, which it is by default, and currentVerse at 11 when the
            // timer fires.
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 11){

                // Stays null when creation above failed, in which case nothing plays.
                if(VersePlayerFragment103.mediaPlayer != null){
                    VersePlayerFragment103.startPlayback();
                }
            }
        }
    }
}
