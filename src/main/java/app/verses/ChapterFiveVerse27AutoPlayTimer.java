/*
 * onFinish gates everything on the fragment's network check. It creates VerseFragment24's static
 * mediaPlayer from audioUrl when none exists and shows its duration in totalDurationText. It calls
 * startPlayback only if prefs has IsAutoPlay on and ChapterFiveActivity's currentVerse equals 27.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * Starts verse audio once millisInFuture ms elapse. onTick does nothing, so countDownInterval only sets the
 * tick interval.
 */
public class ChapterFiveVerse27AutoPlayTimer extends CountDownTimer {

    /**
     * Assigned by the constructor at the end of the class and read only in onFinish.
     */
    public final VerseFragment24 fragment;

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VerseFragment24.mediaPlayer == null) {
                VerseFragment24.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment24.audioUrl));
                if (VerseFragment24.mediaPlayer != null)
                    VerseFragment24.totalDurationText.setText(VerseFragment24.formatTime(VerseFragment24.mediaPlayer.getDuration()));
            }
            // The player and label are handled before this gate, so turning auto-play off still
            // leaves the duration visible.
            if (VerseFragment24.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterFiveActivity.currentVerse == 27) {
                    if (VerseFragment24.mediaPlayer != null)
                        VerseFragment24.startPlayback();
                }
            }
        }
    }

    public ChapterFiveVerse27AutoPlayTimer(VerseFragment24 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
}
