/*
 * Gives VersePlayerFragment170 a delayed audio start. After start() and the set delay, onFinish
 * makes sure the static mediaPlayer exists, shows its duration, and calls startPlayback when
 * autoplay is on and ChapterThreeActivity is on page 30.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for VersePlayerFragment170's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerChapter3Verse30 extends CountDownTimer {

    public final VersePlayerFragment170 fragment;
    /**
     * millisInFuture sets the delay; countDownInterval only paces the empty onTick.
     */
    public AutoPlayTimerChapter3Verse30(VersePlayerFragment170 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment170.mediaPlayer == null) {
                // Creation is skipped when a player exists, so a second timer for the same
                // fragment leaves the first player and its label untouched.
                VersePlayerFragment170.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment170.audioUrl));
                if (VersePlayerFragment170.mediaPlayer != null) {
                    VersePlayerFragment170.totalDurationView.setText(VersePlayerFragment170.formatTime(VersePlayerFragment170.mediaPlayer.getDuration()));
                }
            }
            if (VersePlayerFragment170.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 30
                    && VersePlayerFragment170.mediaPlayer != null) {
                VersePlayerFragment170.startPlayback();
            }
        }
    }
}
