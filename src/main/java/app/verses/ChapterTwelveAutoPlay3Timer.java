/*
 * Holds off loading ChapterVersesFragment14's audio until a countdown ends, then shows its length
 * and may start it. Only the Context and network check come from the instance. The player,
 * audioUrl, durationText and preferences are static fields of ChapterVersesFragment14, so a player
 * built by one run is reused by later ones.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterTwelveAutoPlay3Timer extends CountDownTimer {

    /**
     * Used only for its Context and network check.
     */
    public final ChapterVersesFragment14 fragment;

    /**
     * Nothing happens until start(). For example, millisInFuture 1500 yields one onFinish about
     * 1.5 seconds later.
     */
    public ChapterTwelveAutoPlay3Timer(ChapterVersesFragment14 fragment, long millisInFuture, long step) {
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
            if (ChapterVersesFragment14.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment14.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment14.audioUrl));
                if (ChapterVersesFragment14.mediaPlayer != null) {
                    // create has already prepared the player, so getDuration gives its length in
                    // milliseconds here.
                    ChapterVersesFragment14.durationText.setText(ChapterVersesFragment14.formatTime(ChapterVersesFragment14.mediaPlayer.getDuration()));
                }
            }
            boolean auto = ChapterVersesFragment14.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 3; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 3 && ChapterVersesFragment14.mediaPlayer != null) {
                // startPlayback is called on the class and acts on the shared static player.
                ChapterVersesFragment14.startPlayback();
            }
        }
    }
}
