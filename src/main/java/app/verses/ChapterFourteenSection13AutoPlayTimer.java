/*
 * After a delay, readies VersePlayerFragment27's shared static player and, if auto-play is on and
 * verse 13 is still showing, starts it. The timer keeps the fragment only for isNetworkAvailable
 * and a Context. The player is built before the auto-play test, so one made in this call can start
 * immediately. A player left from an earlier run is reused unchanged.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFourteenSection13AutoPlayTimer extends CountDownTimer {

    /**
     * Provides the Context and the network check.
     */
    public final VersePlayerFragment27 fragment;

    public ChapterFourteenSection13AutoPlayTimer(VersePlayerFragment27 fragment, long millisInFuture, long step) {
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
            if (VersePlayerFragment27.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment27.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment27.audioUrl));
                if (VersePlayerFragment27.mediaPlayer != null) {
                    VersePlayerFragment27.totalDurationText.setText(VersePlayerFragment27.formatTime(VersePlayerFragment27.mediaPlayer.getDuration()));
                }
            }
            // getBoolean's second argument is returned only when the key is absent, so a stored
            // false turns auto-play off.
            boolean auto = VersePlayerFragment27.prefs.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 13; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 13 && VersePlayerFragment27.mediaPlayer != null) {
                VersePlayerFragment27.startPlayback();
            }
        }
    }
}
