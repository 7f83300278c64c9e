/*
 * Waits out a countdown and then, when online, creates VersePlayerFragment86's static player if it
 * is missing and may start it. It reads that class's static audioUrl, totalDurationView and
 * preferences, so they must be set before onFinish runs. A player made here is kept for later use.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class VersePlayerTimer86 extends CountDownTimer {

    public final VersePlayerFragment86 fragment;

    /**
     * step is the tick interval. Because onTick is empty, it does not affect what happens.
     */
    public VersePlayerTimer86(VersePlayerFragment86 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        // The fragment supplies the network check and the Context that create needs.
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment86.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment86.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment86.audioUrl));
                if (VersePlayerFragment86.mediaPlayer != null) {
                    VersePlayerFragment86.totalDurationView.setText(VersePlayerFragment86.formatTime(VersePlayerFragment86.mediaPlayer.getDuration()));
                }
            }
            // Read at finish time, so a setting changed during the countdown is used.
            boolean auto = VersePlayerFragment86.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 1; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 1 && VersePlayerFragment86.mediaPlayer != null) {
                // onFinish runs on the looper of the thread that created this timer, so playback
                // starts from that thread.
                VersePlayerFragment86.startPlayback();
            }
        }
    }
}
