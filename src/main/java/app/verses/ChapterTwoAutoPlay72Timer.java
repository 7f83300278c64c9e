/*
 * Waits out a countdown, then loads VerseFragment6's audio into its static player, writes the
 * length to durationText and may start it. Only the Context and network check come from the
 * instance. The player, audioUrl and preferences are class fields kept across runs.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VerseFragment6's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoAutoPlay72Timer extends CountDownTimer {

    /**
     * Read only for the Context and network check.
     */
    public final VerseFragment6 fragment;
    /**
     * Nothing runs before start(); millisInFuture 2000, for example, means one onFinish about two
     * seconds later.
     */
    public ChapterTwoAutoPlay72Timer(VerseFragment6 fragment, long millisInFuture, long countDownInterval) {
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
            // An existing player from an earlier run skips this block entirely.
            if (VerseFragment6.mediaPlayer == null) {
                VerseFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment6.audioUrl));
                if (VerseFragment6.mediaPlayer != null)
                    VerseFragment6.durationText.setText(VerseFragment6.formatTime(VerseFragment6.mediaPlayer.getDuration()));
            }
            if (VerseFragment6.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 72
                    && VerseFragment6.mediaPlayer != null) {
                // Reached only after creation was tried, so a player made just now can start
                // immediately.
                VerseFragment6.startPlayback();
            }
        }
    }
}
