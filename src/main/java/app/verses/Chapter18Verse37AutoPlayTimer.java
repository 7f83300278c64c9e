/*
 * Once the countdown has elapsed, and only with a network, creates VerseFragment3's shared static
 * mediaPlayer from its url field when none exists, shows the duration and may call startPlayback.
 * Ticks are ignored.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class Chapter18Verse37AutoPlayTimer extends CountDownTimer {
    public final VerseFragment3 fragment;
    public Chapter18Verse37AutoPlayTimer(VerseFragment3 Verse37Fragment, long millisInTime, long countDownInterval) {
        super(millisInTime, countDownInterval);
        this.fragment = Verse37Fragment;
    }

    @Override
    public void onTick(long millsUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (VerseFragment3.mediaPlayer == null){
                VerseFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment3.url));
                if (VerseFragment3.mediaPlayer != null){
                    VerseFragment3.totalDurationView.setText(VerseFragment3.formatTime(VerseFragment3.mediaPlayer.getDuration()));
                }
            }
            if (VerseFragment3.preferences.getBoolean("IsAutoPlay", true)){
                // Playback also needs IsAutoPlay, true by default, and globalVerse equal to 37 at
                // the moment the timer ends.
                if (ChapterEighteenActivity.globalVerse == 37){
                    // This is null when create failed to prepare the url, and the page then stays
                    // silent.
                    if (VerseFragment3.mediaPlayer != null){
                        VerseFragment3.startPlayback();
                    }
                }
            }
        }
    }
}
