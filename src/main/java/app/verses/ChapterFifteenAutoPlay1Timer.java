/*
 * After a delay, prepares verse audio for ChapterVersesFragment133 and may start it. onFinish
 * checks the network through the held fragment, builds the static mediaPlayer from the static
 * audioUrl if absent, writes its duration to totalDurationText, and calls startPlayback when the
 * autoplay preference, ChapterFifteenActivity.currentVerse and a non-null player all agree. All
 * playback state sits in static fields of ChapterVersesFragment133, so one player is shared.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFifteenAutoPlay1Timer extends CountDownTimer {

    /**
     * Gives the Context and network check; no other instance state is used.
     */
    public final ChapterVersesFragment133 fragment;

    /**
     * Passed straight to CountDownTimer; only millisInFuture matters, since onTick is empty.
     */
    public ChapterFifteenAutoPlay1Timer(ChapterVersesFragment133 fragment, long millisInFuture, long step) {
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
            // Creation is skipped when a player already exists, so none is replaced.
            if (ChapterVersesFragment133.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment133.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment133.audioUrl));
                if (ChapterVersesFragment133.mediaPlayer != null) {
                    ChapterVersesFragment133.totalDurationText.setText(ChapterVersesFragment133.formatTime(ChapterVersesFragment133.mediaPlayer.getDuration()));
                }
            }
            // Read at finish time, not when the timer was built.
            boolean auto = ChapterVersesFragment133.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 1; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 1 && ChapterVersesFragment133.mediaPlayer != null) {
                ChapterVersesFragment133.startPlayback();
            }
        }
    }
}
