/*
 * Waits out the countdown, then loads and may start the verse audio kept in
 * VersePlayerFragment90's static fields. Only the context and network check come from the fragment
 * instance. The player, URL, duration view, preferences and autoPlay are static, so the timer acts
 * on whatever that class holds when it finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VersePlayerFragment90's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerTwo9 extends CountDownTimer {

    public final VersePlayerFragment90 fragment;
    public AutoPlayTimerTwo9(VersePlayerFragment90 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment90.mediaPlayer == null) {
                // create returns a prepared player or null, so the duration label is filled only
                // after the check.
                VersePlayerFragment90.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment90.audioUrl));
                if (VersePlayerFragment90.mediaPlayer != null) {
                    VersePlayerFragment90.totalDurationView.setText(VersePlayerFragment90.formatTime(VersePlayerFragment90.mediaPlayer.getDuration()));
                }
            }
            // The player test comes last, so a failed create skips autoPlay rather than calling it
            // on null.
            if (VersePlayerFragment90.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 9
                    && VersePlayerFragment90.mediaPlayer != null) {
                VersePlayerFragment90.autoPlay();
            }
        }
    }
}
