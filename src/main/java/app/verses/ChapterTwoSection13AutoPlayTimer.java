/*
 * Waits out a countdown, then loads ChapterVersesFragment36's audio into its static player, shows
 * the length and may start it. The fragment instance provides only a Context and the network
 * check. The player, audioUrl, totalDurationText and preferences are class-level, shared by every
 * instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment36's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoSection13AutoPlayTimer extends CountDownTimer {

    /**
     * Used only for its Context and network check.
     */
    public final ChapterVersesFragment36 fragment;
    /**
     * Nothing happens before start(); for example, millisInFuture 1500 gives one onFinish about
     * 1.5 seconds later.
     */
    public ChapterTwoSection13AutoPlayTimer(ChapterVersesFragment36 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment36.mediaPlayer == null) {
                // create prepares synchronously, so getDuration below already gives milliseconds.
                ChapterVersesFragment36.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment36.audioUrl));
                if (ChapterVersesFragment36.mediaPlayer != null)
                    ChapterVersesFragment36.totalDurationText.setText(ChapterVersesFragment36.formatTime(ChapterVersesFragment36.mediaPlayer.getDuration()));
            }
            // The player is created even off verse 13, so a later run finds it non-null and skips
            // create.
            if (ChapterVersesFragment36.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 13
                    && ChapterVersesFragment36.mediaPlayer != null) {
                ChapterVersesFragment36.startPlayback();
            }
        }
    }
}
