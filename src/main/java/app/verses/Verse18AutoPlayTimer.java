/*
 * When the countdown ends and the fragment's isOnline check passes, creates VersesFragment2's
 * shared player from its audioUrl if none exists and shows the duration. It then starts playback
 * through VersesFragment2.startPlayback, only with auto-play enabled and a player present.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class Verse18AutoPlayTimer extends CountDownTimer {

    /**
     * Held only for its context and online check; player state lives in VersesFragment2's static
     * fields.
     */
    public final VersesFragment2 fragment;

    public Verse18AutoPlayTimer(VersesFragment2 fragment, long milliSeconds, long countDownInterval) {
        super(milliSeconds, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Creates the player when the countdown ends and starts it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isOnline(fragment.getContext())) {
            if (VersesFragment2.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, so the duration is set only on
                // success, and starting is skipped later.
                VersesFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersesFragment2.audioUrl));
                if (VersesFragment2.mediaPlayer != null)
                    VersesFragment2.totalDurationView.setText(VersesFragment2.formatTime(VersesFragment2.mediaPlayer.getDuration()));
            }

            if (VersesFragment2.preferences.getBoolean("IsAutoPlay", true)){
                // Auto-start needs IsAutoPlay (default true) and
                // ChapterEightActivity.currentVerse equal to 18.
                if (ChapterEightActivity.currentVerse == 18){
                    if (VersesFragment2.mediaPlayer != null) {
                        VersesFragment2.startPlayback();
                    }
                }
            }
        }
    }
}
