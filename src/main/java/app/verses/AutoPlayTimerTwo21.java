/*
 * Waits out the countdown, then loads and may start the verse audio held in
 * VersePlayerFragment94's static fields. Only the context and network check come from the fragment
 * instance. The player, audio URL, duration view, preferences and startPlayback are static
 * members, so the timer works on whatever that class holds when it finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VersePlayerFragment94's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerTwo21 extends CountDownTimer {

    public final VersePlayerFragment94 fragment;
    public AutoPlayTimerTwo21(VersePlayerFragment94 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment94.mediaPlayer == null) {
                // create returns a prepared player or null, which is why the duration view is set
                // only after checking.
                VersePlayerFragment94.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment94.audioUrl));
                if (VersePlayerFragment94.mediaPlayer != null) {
                    VersePlayerFragment94.totalDurationView.setText(VersePlayerFragment94.formatTime(VersePlayerFragment94.mediaPlayer.getDuration()));
                }
            }
            // A failed create leaves the player null, so the final test keeps playback from
            // starting.
            if (VersePlayerFragment94.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 21
                    && VersePlayerFragment94.mediaPlayer != null) {
                VersePlayerFragment94.startPlayback();
            }
        }
    }
}
