/*
 * Delays setting up VersePlayerFragment152's audio. Once the countdown ends, it builds the static
 * player if missing, writes its length to durationView, and may start it. The fragment supplies
 * only isInternetAvailable and a Context. The player, audio address, label and preferences are
 * static and shared by every instance of that fragment. They must be assigned before the delay
 * ends, since onFinish reads them without checks.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFourteenVerse23Timer extends CountDownTimer {

    /**
     * Kept for the connectivity test and the Context.
     */
    public final VersePlayerFragment152 fragment;

    public ChapterFourteenVerse23Timer(VersePlayerFragment152 fragment, long millisInFuture, long step) {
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
            if (VersePlayerFragment152.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment152.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment152.audioUrl));
                if (VersePlayerFragment152.mediaPlayer != null) {
                    VersePlayerFragment152.durationView.setText(VersePlayerFragment152.formatTime(VersePlayerFragment152.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VersePlayerFragment152.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 23; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 23 && VersePlayerFragment152.mediaPlayer != null) {
                // Reached only when all three tests pass, the player-null test last.
                VersePlayerFragment152.startPlayback();
            }
        }
    }
}
