/*
 * Waits out a countdown, then makes VerseFragment40's static player if missing, writes its length
 * into durationView, and may start playback. The fragment is used only to test the network and get
 * a Context. The player, audio address, label and prefs are shared static state, so an existing
 * player is reused rather than replaced. Because a failed create leaves player null, the next
 * finishing timer tries again.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFourteenAutoPlay25Timer extends CountDownTimer {

    /**
     * Read for its Context and network test only.
     */
    public final VerseFragment40 fragment;

    public ChapterFourteenAutoPlay25Timer(VerseFragment40 fragment, long millisInFuture, long step) {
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
            if (VerseFragment40.player == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VerseFragment40.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment40.audioUrl));
                if (VerseFragment40.player != null) {
                    VerseFragment40.durationView.setText(VerseFragment40.formatTime(VerseFragment40.player.getDuration()));
                }
            }
            boolean auto = VerseFragment40.prefs.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 25; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 25 && VerseFragment40.player != null) {
                VerseFragment40.startPlayback();
            }
        }
    }
}
