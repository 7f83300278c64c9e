/*
 * When the countdown ends and the fragment's network check passes, creates VersesFragment3's
 * shared player from its audioUrl if none exists and shows the duration. Starting is then handed
 * to VersesFragment3.autoPlay, only with auto-play on and a player present.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class Verse22AutoPlayTimer extends CountDownTimer {

    public final VersesFragment3 fragment;

    public Verse22AutoPlayTimer(VersesFragment3 versesFragment3, long milliSeconds, long countDownInterval) {
        super(milliSeconds, countDownInterval);
        this.fragment = versesFragment3;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Creates the player when the countdown ends and starts it if this verse is the current one
    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersesFragment3.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, so the duration is set only on
                // success, and starting is skipped later.
                VersesFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersesFragment3.audioUrl));
                if (VersesFragment3.mediaPlayer != null)
                    VersesFragment3.totalDurationView.setText(VersesFragment3.formatTime(VersesFragment3.mediaPlayer.getDuration()));
            }

            if (VersesFragment3.preferences.getBoolean("IsAutoPlay", true)){
                // Requires IsAutoPlay (default true) and ChapterSixteenActivity.currentVerse equal
                // to 22.
                if (ChapterSixteenActivity.currentVerse == 22){
                    if (VersesFragment3.mediaPlayer != null) {
                        VersesFragment3.autoPlay();
                    }
                }
            }
        }
    }
}
