/*
 * Defers building ChapterVersesFragment137's static MediaPlayer until a countdown ends, then shows
 * its length and may start it. The fragment instance supplies only a Context and the network
 * check. The player, audioUrl, totalDurationText and preferences belong to the class and are
 * shared by every instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment137's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoAutoPlay14Timer extends CountDownTimer {

    /**
     * Used only for getContext() and isNetworkAvailable.
     */
    public final ChapterVersesFragment137 fragment;
    /**
     * The delay is millisInFuture. For example, 3000 gives one onFinish three seconds after
     * start(), and none if cancel() comes first.
     */
    public ChapterTwoAutoPlay14Timer(ChapterVersesFragment137 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment137.mediaPlayer == null) {
                // create prepares synchronously, so getDuration right after gives the length in
                // milliseconds.
                ChapterVersesFragment137.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment137.audioUrl));
                if (ChapterVersesFragment137.mediaPlayer != null)
                    ChapterVersesFragment137.totalDurationText.setText(ChapterVersesFragment137.formatTime(ChapterVersesFragment137.mediaPlayer.getDuration()));
            }
            // The player is created even off verse 14, so a later run reuses it instead of calling
            // create again.
            if (ChapterVersesFragment137.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 14
                    && ChapterVersesFragment137.mediaPlayer != null) {
                ChapterVersesFragment137.startPlayback();
            }
        }
    }
}
