/*
 * At the end of the countdown, onFinish checks the fragment's isConnected. It builds
 * VerseFragment25's static player from audioUrl if it is null and shows its duration. It calls
 * autoPlay only when the IsAutoPlay preference is on and ChapterFourActivity's currentPage is 25.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * One-shot timer that plays the verse after millisInFuture ms; the empty onTick means countDownInterval only
 * sets the tick interval.
 */
public class ChapterFourVerse25AutoPlayTimer extends CountDownTimer {

    public final VerseFragment25 fragment;

    public ChapterFourVerse25AutoPlayTimer(VerseFragment25 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isConnected(fragment.getContext())){
            if (VerseFragment25.player == null) {
                VerseFragment25.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment25.audioUrl));
                if (VerseFragment25.player != null)
                    VerseFragment25.totalDurationText.setText(VerseFragment25.formatTime(VerseFragment25.player.getDuration()));
            }
            if (VerseFragment25.preference.getBoolean("IsAutoPlay", true)) {
                // The page is read when the timer ends, not when it was started. Example: moving
                // to page 26 first means no audio plays.
                if (ChapterFourActivity.currentPage == 25) {
                    if (VerseFragment25.player != null)
                        VerseFragment25.autoPlay();
                }
            }
        }
    }
}
