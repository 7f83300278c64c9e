/*
 * When the countdown ends, and only if isNetworkAvailable reports a network, it creates the shared
 * VersePlayerFragment48 player from that fragment's audioUrl if none exists and shows its
 * duration. Playback then starts through play only when the IsAutoPlay setting (default true) is
 * on, ChapterEighteenActivity.globalVerse equals 32 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class VersePlayerAutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment48 fragment;

    public VersePlayerAutoPlayTimer(VersePlayerFragment48 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * The ticks carry no work; only the end of the countdown acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // No action needed on tick
    }

    @Override
    public void onFinish() {
        // Network Connection Checking
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept as it is. Only a missing one is created, and because
            // create returns null on failure, both later uses check for null.
            if (VersePlayerFragment48.mediaPlayer == null) {
                // Initialize the media player
                VersePlayerFragment48.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment48.audioUrl));
                // Set total duration in text view
                if (VersePlayerFragment48.mediaPlayer != null)
                    VersePlayerFragment48.totalDurationView.setText(VersePlayerFragment48.formatTime(VersePlayerFragment48.mediaPlayer.getDuration()));
            }

            // Autoplay after end millis
            if (VersePlayerFragment48.preferences.getBoolean("IsAutoPlay", true))
                if (ChapterEighteenActivity.globalVerse == 32)
                    if (VersePlayerFragment48.mediaPlayer != null)
                        // Start media
                        VersePlayerFragment48.play();
        }
    }
}
