/*
 * Waits out a countdown, then loads ChapterVersesFragment132's audio and may start it. The
 * instance in `fragment` supplies only a Context and the network check. The player, audioUrl,
 * duration label and preferences are static on the fragment class, so they outlive this timer and
 * are shared with every fragment instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for ChapterVersesFragment132's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterThreeVerse26Timer extends CountDownTimer {

    /**
     * Read only for getContext() and isNetworkAvailable; everything else goes through static
     * members.
     */
    public final ChapterVersesFragment132 fragment;
    /**
     * Nothing runs until start() is called. With millisInFuture 2000, onFinish runs once about two
     * seconds later, unless cancel() comes first.
     */
    public ChapterThreeVerse26Timer(ChapterVersesFragment132 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment132.mediaPlayer == null) {
                // create prepares the player synchronously, so getDuration on the next line
                // already returns its length in milliseconds.
                ChapterVersesFragment132.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment132.audioUrl));
                if (ChapterVersesFragment132.mediaPlayer != null)
                    ChapterVersesFragment132.totalDurationText.setText(ChapterVersesFragment132.formatTime(ChapterVersesFragment132.mediaPlayer.getDuration()));
            }
            // The player is built even when the screen has left tab 26, so a later run finds it
            // non-null and skips create.
            if (ChapterVersesFragment132.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 26
                    && ChapterVersesFragment132.mediaPlayer != null) {
                ChapterVersesFragment132.playVerse();
            }
        }
    }
}
