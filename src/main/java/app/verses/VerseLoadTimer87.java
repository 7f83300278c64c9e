/*
 * Gives VersePlayerFragment87 a delayed start for its audio: when the countdown ends and
 * fragment.isConnected reports a connection, the shared static MediaPlayer is built from the
 * fragment's audioUrl if it does not exist yet, the total duration is shown, and autoplay may
 * begin through VersePlayerFragment87.startPlayback. It reads the fragment's static preferences,
 * views and URL, so those must be set before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class VerseLoadTimer87 extends CountDownTimer {

    /**
     * Used only for its context and the connectivity check in onFinish.
     */
    public final VersePlayerFragment87 fragment;

    public VerseLoadTimer87(VersePlayerFragment87 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isConnected(fragment.getContext())) {
            if (VersePlayerFragment87.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment87.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment87.audioUrl));
                if (VersePlayerFragment87.mediaPlayer != null) {
                    VersePlayerFragment87.totalDurationView.setText(VersePlayerFragment87.formatTime(VersePlayerFragment87.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VersePlayerFragment87.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 7; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 7 && VersePlayerFragment87.mediaPlayer != null) {
                VersePlayerFragment87.startPlayback();
            }
        }
    }
}
