/*
 * After a delay, prepares verse audio for ChapterVersesFragment13 and may start it. onFinish
 * checks the network through the held fragment, builds the static mediaPlayer from the static
 * audioUrl when none exists, shows its duration in totalDurationText, then calls autoPlay if the
 * autoplay preference, ChapterFifteenActivity.currentVerse and a non-null player all agree. The
 * player, prefs and views are static on ChapterVersesFragment13 and shared with it.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFifteenAutoPlay5Timer extends CountDownTimer {

    /**
     * Supplies only the Context and the network check.
     */
    public final ChapterVersesFragment13 fragment;

    /**
     * step goes to CountDownTimer as the tick interval; with empty ticks, only millisInFuture sets
     * the delay.
     */
    public ChapterFifteenAutoPlay5Timer(ChapterVersesFragment13 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept, never rebuilt here.
            if (ChapterVersesFragment13.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment13.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment13.audioUrl));
                if (ChapterVersesFragment13.mediaPlayer != null) {
                    ChapterVersesFragment13.totalDurationText.setText(ChapterVersesFragment13.formatTime(ChapterVersesFragment13.mediaPlayer.getDuration()));
                }
            }
            // Read when the delay ends, so a change made meanwhile takes effect.
            boolean auto = ChapterVersesFragment13.prefs.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 5; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 5 && ChapterVersesFragment13.mediaPlayer != null) {
                ChapterVersesFragment13.autoPlay();
            }
        }
    }
}
