/*
 * Holds back loading ChapterVersesFragment250's audio until a countdown ends, then shows its
 * length and may start it. The fragment instance supplies only a Context and its
 * isInternetAvailable check. The player, audioUrl, totalDurationView and preferences are static,
 * shared by all instances and kept between runs.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterTwelveVerse16Timer extends CountDownTimer {

    /**
     * Used only for the Context and the connectivity check.
     */
    public final ChapterVersesFragment250 fragment;

    /**
     * onFinish fires once, millisInFuture after start(); step only paces the empty onTick. For
     * example, 2500 gives about two and a half seconds.
     */
    public ChapterTwelveVerse16Timer(ChapterVersesFragment250 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (ChapterVersesFragment250.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment250.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment250.audioUrl));
                if (ChapterVersesFragment250.mediaPlayer != null) {
                    // create prepares synchronously, so getDuration here is the full length in
                    // milliseconds.
                    ChapterVersesFragment250.totalDurationView.setText(ChapterVersesFragment250.formatTime(ChapterVersesFragment250.mediaPlayer.getDuration()));
                }
            }
            // Read after the creation step, so a player made in this same call can start
            // immediately.
            boolean auto = ChapterVersesFragment250.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 16; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 16 && ChapterVersesFragment250.mediaPlayer != null) {
                ChapterVersesFragment250.startPlayback();
            }
        }
    }
}
