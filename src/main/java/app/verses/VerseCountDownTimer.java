/*
 * When the countdown ends, and only if isNetworkAvailable reports a network, it creates the shared
 * VersePlayerFragment49 player from that fragment's audioUrl if none exists and shows its
 * duration. Playback then starts through startPlayback only when the IsAutoPlay setting (default
 * true) is on, ChapterThirteenActivity.currentVerse equals 2 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class VerseCountDownTimer extends CountDownTimer {
    public final VersePlayerFragment49 fragment;

    public VerseCountDownTimer(VersePlayerFragment49 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment49.player == null) {
                VersePlayerFragment49.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment49.audioUrl));
                // MediaPlayer.create returns null on failure. The duration is therefore shown only
                // for a created player, and the check before startPlayback skips autoplay in that
                // case.
                if (VersePlayerFragment49.player != null)
                    VersePlayerFragment49.totalDurationView.setText(VersePlayerFragment49.formatTime(VersePlayerFragment49.player.getDuration()));
            }

            // Autoplay after end millis
            if (VersePlayerFragment49.preferences.getBoolean("IsAutoPlay", true))
                if (ChapterThirteenActivity.currentVerse == 2)
                    if (VersePlayerFragment49.player != null)
                        // Start media
                        VersePlayerFragment49.startPlayback();
        }
    }
}
