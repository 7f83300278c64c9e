/*
 * After a countdown, loads VersePlayerFragment10's audio into its static player, sets the duration
 * label and may start playback. Only the Context and network check come from the instance. The
 * player, audioUrl, totalDurationText and prefs are static, so they persist across runs and
 * instances.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VersePlayerFragment10's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoAutoPlay12Timer extends CountDownTimer {

    /**
     * Read only for its Context and network check.
     */
    public final VersePlayerFragment10 fragment;
    /**
     * Nothing runs until start(); millisInFuture 1500, for example, gives a single onFinish about
     * 1.5 seconds later.
     */
    public ChapterTwoAutoPlay12Timer(VersePlayerFragment10 fragment, long millisInFuture, long countDownInterval) {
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
            // An existing player from an earlier run skips this block, and the label keeps its
            // earlier text.
            if (VersePlayerFragment10.mediaPlayer == null) {
                VersePlayerFragment10.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment10.audioUrl));
                if (VersePlayerFragment10.mediaPlayer != null)
                    VersePlayerFragment10.totalDurationText.setText(VersePlayerFragment10.formatTime(VersePlayerFragment10.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment10.prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 12
                    && VersePlayerFragment10.mediaPlayer != null) {
                // Reached only after creation was tried, so a player made in this same call can
                // start at once.
                VersePlayerFragment10.startPlayback();
            }
        }
    }
}
