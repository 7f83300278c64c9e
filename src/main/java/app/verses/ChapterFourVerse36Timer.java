/*
 * Waits out a countdown, then prepares and possibly autoplays the audio for one verse. On finish,
 * and only with a network, it lazily creates the static mediaPlayer of VersePlayerFragment123 from
 * its audioUrl and shows the duration. Playback begins only if autoplay is enabled and
 * ChapterFourActivity.currentPage equals 36 at that moment.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourVerse36Timer extends CountDownTimer {
    /**
     * Held for its isNetworkAvailable check and Context only; all player state it touches is
     * static on the fragment class.
     */
    public final VersePlayerFragment123 versePlayerFragment123;

    public ChapterFourVerse36Timer(VersePlayerFragment123 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.versePlayerFragment123 = fragment;
    }

    /**
     * No per-tick work; the interval only paces unused callbacks.
     */
    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // Without a network the whole finish step is skipped, leaving mediaPlayer as it was.
        if (this.versePlayerFragment123.isNetworkAvailable(versePlayerFragment123.getContext())) {

            // Reuses mediaPlayer when set; the duration label is updated only for a newly created instance.
            if (VersePlayerFragment123.mediaPlayer == null) {
                VersePlayerFragment123.mediaPlayer = MediaPlayer.create(versePlayerFragment123.getContext(), Uri.parse(VersePlayerFragment123.audioUrl));
                if (VersePlayerFragment123.mediaPlayer != null) {
                    VersePlayerFragment123.totalDurationView.setText(VersePlayerFragment123.formatTime(VersePlayerFragment123.mediaPlayer.getDuration()));
                }
            }

            // "IsAutoPlay" defaults to true, so autoplay is on until the preference is explicitly
            // set false.
            if (VersePlayerFragment123.preferences.getBoolean("IsAutoPlay", true)) {
                // The page is checked at finish time, not at start, so navigating away
                // mid-countdown blocks playback.
                if (ChapterFourActivity.currentPage == 36) {
                    if (VersePlayerFragment123.mediaPlayer != null) {
                        VersePlayerFragment123.playVerse();
                    }

                }
            }
        }
    }
}
