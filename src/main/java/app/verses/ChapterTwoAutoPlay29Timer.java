/*
 * Waits out a countdown, then builds ChapterVersesFragment139's static `player` from its audioUrl,
 * shows the length in durationView and may start playback. The fragment instance provides only a
 * Context and the network check. The player and preferences are static, shared by all instances
 * and kept between runs.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment139's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoAutoPlay29Timer extends CountDownTimer {

    /**
     * Read only for the Context and network check.
     */
    public final ChapterVersesFragment139 fragment;
    /**
     * Idle until start(). With millisInFuture 2000, onFinish runs once about two seconds later;
     * countDownInterval only paces the empty onTick.
     */
    public ChapterTwoAutoPlay29Timer(ChapterVersesFragment139 fragment, long millisInFuture, long countDownInterval) {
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
            // Skipped when a previous run left a player, so create runs at most once while it
            // stays non-null.
            if (ChapterVersesFragment139.player == null) {
                ChapterVersesFragment139.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment139.audioUrl));
                if (ChapterVersesFragment139.player != null)
                    ChapterVersesFragment139.durationView.setText(ChapterVersesFragment139.formatTime(ChapterVersesFragment139.player.getDuration()));
            }
            if (ChapterVersesFragment139.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 29
                    && ChapterVersesFragment139.player != null) {
                // Called only when the player exists, because the null test ends the condition.
                ChapterVersesFragment139.startPlayback();
            }
        }
    }
}
