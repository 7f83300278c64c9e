/*
 * Delays loading ChapterVersesFragment16's audio, taken from its static `url`, until a countdown
 * ends, then shows the length and may start playback. The fragment instance gives only a Context
 * and the network check. The player, label and preferences are static, shared by all instances.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment16's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoAutoPlay59Timer extends CountDownTimer {

    /**
     * Used only for getContext() and isNetworkAvailable.
     */
    public final ChapterVersesFragment16 fragment;
    /**
     * Idle until start(). For example, millisInFuture 1500 yields one onFinish about 1.5 seconds
     * later.
     */
    public ChapterTwoAutoPlay59Timer(ChapterVersesFragment16 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment16.mediaPlayer == null) {
                // create prepares synchronously, so the duration read below is already known, in
                // milliseconds.
                ChapterVersesFragment16.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment16.url));
                if (ChapterVersesFragment16.mediaPlayer != null)
                    ChapterVersesFragment16.totalDurationText.setText(ChapterVersesFragment16.formatTime(ChapterVersesFragment16.mediaPlayer.getDuration()));
            }
            // The player is built even after leaving verse 59, so a later run finds it and skips
            // create.
            if (ChapterVersesFragment16.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 59
                    && ChapterVersesFragment16.mediaPlayer != null) {
                ChapterVersesFragment16.startPlayback();
            }
        }
    }
}
