/*
 * When the countdown ends and the fragment's network check passes, creates VersePlayerFragment45's
 * shared player from its audioUrl if none exists and shows the duration. Playback then starts
 * through VersePlayerFragment45.startPlayback, but only if auto-play is enabled and a player
 * actually exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class Verse10AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment45 fragment;

    public Verse10AutoPlayTimer(VersePlayerFragment45 fragment, long milliSeconds, long countDownInterval) {
        super(milliSeconds, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Creates the player when the countdown ends and starts it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment45.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, so the duration is set only on
                // success, and the later null check skips starting in that case.
                VersePlayerFragment45.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment45.audioUrl));
                if (VersePlayerFragment45.mediaPlayer != null)
                    VersePlayerFragment45.totalDurationView.setText(VersePlayerFragment45.formatTime(VersePlayerFragment45.mediaPlayer.getDuration()));
            }

            if (VersePlayerFragment45.preferences.getBoolean("IsAutoPlay", true)){
                // Auto-start needs IsAutoPlay (default true) and
                // ChapterEightActivity.currentVerse equal to 10.
                if (ChapterEightActivity.currentVerse == 10){
                    if (VersePlayerFragment45.mediaPlayer != null) {
                        VersePlayerFragment45.startPlayback();
                    }
                }
            }
        }
    }
}
