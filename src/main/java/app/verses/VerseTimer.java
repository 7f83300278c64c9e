/*
 * When the countdown ends, and only if isNetworkAvailable reports a network, it creates the shared
 * ChapterVersesFragment75 player from that fragment's audioUrl if none exists and shows its
 * duration. Playback then starts through startPlayback only when the IsAutoPlay setting (default
 * true) is on, ChapterThirteenActivity.currentVerse equals 32 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class VerseTimer extends CountDownTimer {
    public final ChapterVersesFragment75 fragment;

    public VerseTimer(ChapterVersesFragment75 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * The ticks carry no work; only the end of the countdown acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // This code will be executed on each tick
    }

    @Override
    public void onFinish() {
        // Network Connection Checking
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment75.mediaPlayer == null) {
                ChapterVersesFragment75.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment75.audioUrl));
                // MediaPlayer.create returns null on failure. The duration is therefore shown only
                // for a created player, and the check before startPlayback skips autoplay in that
                // case.
                if (ChapterVersesFragment75.mediaPlayer != null)
                    ChapterVersesFragment75.totalDurationView.setText(ChapterVersesFragment75.formatTime(ChapterVersesFragment75.mediaPlayer.getDuration()));
            }

            // Autoplay after end millis
            if (ChapterVersesFragment75.preferences.getBoolean("IsAutoPlay", true))
                if (ChapterThirteenActivity.currentVerse == 32)
                    if (ChapterVersesFragment75.mediaPlayer != null)
                        ChapterVersesFragment75.startPlayback();
        }
    }
}
