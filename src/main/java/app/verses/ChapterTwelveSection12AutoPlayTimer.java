/*
 * Defers loading ChapterVersesFragment33's audio until a countdown ends, then shows its length and
 * may start it. The fragment instance provides only a Context and the network check. The player,
 * audioUrl, totalDurationView and preferences are static, so the player persists across runs and
 * fragment instances.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterTwelveSection12AutoPlayTimer extends CountDownTimer {

    /**
     * Used only for getContext() and the network check.
     */
    public final ChapterVersesFragment33 fragment;

    /**
     * The work runs once, in onFinish, millisInFuture after start(); step only paces the empty
     * onTick. For example, 2000 means about two seconds.
     */
    public ChapterTwelveSection12AutoPlayTimer(ChapterVersesFragment33 fragment, long millisInFuture, long step) {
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
            // A player is built even if verse 12 is no longer showing, so a later run finds it and
            // skips create.
            if (ChapterVersesFragment33.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment33.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment33.audioUrl));
                if (ChapterVersesFragment33.mediaPlayer != null) {
                    ChapterVersesFragment33.totalDurationView.setText(ChapterVersesFragment33.formatTime(ChapterVersesFragment33.mediaPlayer.getDuration()));
                }
            }
            boolean auto = ChapterVersesFragment33.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 12; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 12 && ChapterVersesFragment33.mediaPlayer != null) {
                // Only reached with a non-null player, since the null test ends the condition
                // above.
                ChapterVersesFragment33.startPlayback();
            }
        }
    }
}
