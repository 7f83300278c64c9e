/*
 * After a delay, prepares verse audio for ChapterVersesFragment15 and may start it. onFinish
 * checks the network through the held fragment, builds the static mediaPlayer from the static
 * audioUrl when none exists, shows its duration in durationText, and calls autoPlay when the
 * autoplay preference, ChapterFifteenActivity.currentVerse and a non-null player all agree. The
 * player, preferences and views are static fields of ChapterVersesFragment15, shared with the
 * fragment.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFifteenAutoPlay12Timer extends CountDownTimer {

    /**
     * Supplies only the Context and network check.
     */
    public final ChapterVersesFragment15 fragment;

    /**
     * step is the tick interval, unused in effect because onTick does nothing; millisInFuture sets
     * when onFinish fires.
     */
    public ChapterFifteenAutoPlay12Timer(ChapterVersesFragment15 fragment, long millisInFuture, long step) {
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
            // An existing player is reused rather than replaced.
            if (ChapterVersesFragment15.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment15.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment15.audioUrl));
                if (ChapterVersesFragment15.mediaPlayer != null) {
                    ChapterVersesFragment15.durationText.setText(ChapterVersesFragment15.formatTime(ChapterVersesFragment15.mediaPlayer.getDuration()));
                }
            }
            // Read when the countdown ends, so a change made during the delay is honoured.
            boolean auto = ChapterVersesFragment15.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 12; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 12 && ChapterVersesFragment15.mediaPlayer != null) {
                ChapterVersesFragment15.autoPlay();
            }
        }
    }
}
