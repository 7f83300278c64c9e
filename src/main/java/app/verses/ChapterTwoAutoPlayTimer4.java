/*
 * Defers loading ChapterVersesFragment108's audio until a countdown ends, then shows its length
 * and may start it. Only a Context and the network check come from the fragment instance. The
 * player, audioUrl, totalDurationText and preferences are static, shared across instances and kept
 * between runs.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * After the delay, prepares this verse's audio and may auto-start it; nothing happens per tick.
 */
public class ChapterTwoAutoPlayTimer4 extends CountDownTimer {
    /**
     * Read only for getContext() and isNetworkAvailable.
     */
    public final ChapterVersesFragment108 fragment;

    /**
     * Idle until start() is called. With millisInFuture 2000, onFinish runs once about two seconds
     * later, or never if cancel() comes first.
     */
    public ChapterTwoAutoPlayTimer4(ChapterVersesFragment108 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, the whole step is skipped: no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Only builds a player when the static one is null; a failed create keeps it null and
            // skips the duration text.
            if (ChapterVersesFragment108.mediaPlayer == null) {
                ChapterVersesFragment108.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment108.audioUrl));
                if (ChapterVersesFragment108.mediaPlayer != null) {
                    // create has already prepared the player, so the duration here is its full
                    // length in milliseconds.
                    ChapterVersesFragment108.totalDurationText.setText(ChapterVersesFragment108.formatTime(ChapterVersesFragment108.mediaPlayer.getDuration()));
                }
            }
            // With auto-play on by default, playback starts only while position 4 is still active.
            if (ChapterVersesFragment108.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 4 && ChapterVersesFragment108.mediaPlayer != null) {
                ChapterVersesFragment108.startPlayback();
            }
        }
    }
}
