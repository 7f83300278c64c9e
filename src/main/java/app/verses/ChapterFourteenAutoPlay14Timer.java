/*
 * Delays, then builds ChapterVersesFragment141's shared static player if none exists, shows its
 * length, and may start it. The timer holds the fragment only for the network check and a Context.
 * The player, audio address, duration label and sharedPreferences are all static fields of that
 * fragment class. The tab test reads ChapterFourteenActivity.currentVerse when the delay ends, so
 * moving off verse 14 during the wait stops playback but not player creation.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFourteenAutoPlay14Timer extends CountDownTimer {

    /**
     * Supplies the Context for MediaPlayer.create and the connectivity check.
     */
    public final ChapterVersesFragment141 fragment;

    /**
     * step is the tick interval passed on to CountDownTimer; since onTick is empty, only
     * millisInFuture affects behaviour.
     */
    public ChapterFourteenAutoPlay14Timer(ChapterVersesFragment141 fragment, long millisInFuture, long step) {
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
            if (ChapterVersesFragment141.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment141.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment141.audioUrl));
                if (ChapterVersesFragment141.mediaPlayer != null) {
                    ChapterVersesFragment141.totalDurationText.setText(ChapterVersesFragment141.formatTime(ChapterVersesFragment141.mediaPlayer.getDuration()));
                }
            }
            boolean auto = ChapterVersesFragment141.sharedPreferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 14; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 14 && ChapterVersesFragment141.mediaPlayer != null) {
                ChapterVersesFragment141.startPlayback();
            }
        }
    }
}
