/*
 * Uses a countdown as a delay. At its end it creates VersePlayerFragment53's static player if none
 * exists, shows the length, and may begin playback. The fragment is consulted only through
 * isOnline and getContext. All audio state lives in static fields of that class: the player, its
 * address, the duration label and preferences. The verse test reads
 * ChapterFourteenActivity.currentVerse when the delay ends, not when the timer starts.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFourteenVerse12AutoPlayTimer extends CountDownTimer {

    /**
     * Used for isOnline and its Context, nothing else.
     */
    public final VersePlayerFragment53 fragment;

    public ChapterFourteenVerse12AutoPlayTimer(VersePlayerFragment53 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isOnline(fragment.getContext())) {
            // A kept player skips this block entirely, so the label is not refreshed on reuse.
            if (VersePlayerFragment53.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment53.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment53.audioUrl));
                if (VersePlayerFragment53.mediaPlayer != null) {
                    VersePlayerFragment53.totalDurationText.setText(VersePlayerFragment53.formatTime(VersePlayerFragment53.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VersePlayerFragment53.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 12; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 12 && VersePlayerFragment53.mediaPlayer != null) {
                VersePlayerFragment53.startPlayback();
            }
        }
    }
}
