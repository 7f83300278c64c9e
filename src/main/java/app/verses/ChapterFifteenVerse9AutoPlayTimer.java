/*
 * Runs the delayed audio step for verse 9 of chapter fifteen. When the countdown finishes, it
 * makes the static ChapterVersesFragment82 player if it is missing, labels its length, and starts
 * it through startPlayback when the stored setting and the current verse allow. The only state
 * kept here is the fragment reference.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFifteenVerse9AutoPlayTimer extends CountDownTimer {

    /**
     * Gives the network test and the Context for MediaPlayer.create.
     */
    public final ChapterVersesFragment82 fragment;

    /**
     * millisInFuture sets when onFinish fires; step only paces the empty ticks.
     */
    public ChapterFifteenVerse9AutoPlayTimer(ChapterVersesFragment82 fragment, long millisInFuture, long step) {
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
            if (ChapterVersesFragment82.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment82.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment82.audioUrl));
                if (ChapterVersesFragment82.mediaPlayer != null) {
                    ChapterVersesFragment82.totalDurationView.setText(ChapterVersesFragment82.formatTime(ChapterVersesFragment82.mediaPlayer.getDuration()));
                }
            }
            // Read from the static prefs each time the timer ends, so a setting changed during the
            // delay is honored.
            boolean auto = ChapterVersesFragment82.prefs.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 9; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 9 && ChapterVersesFragment82.mediaPlayer != null) {
                ChapterVersesFragment82.startPlayback();
            }
        }
    }
}
