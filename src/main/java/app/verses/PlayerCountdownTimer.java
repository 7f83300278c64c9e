/*
 * When the countdown ends, and only if isNetworkAvailable reports a network, it creates the shared
 * ChapterVersesFragment76 player from that fragment's audioUrl if none exists and shows its
 * duration. Playback then starts through startPlayback only when the IsAutoPlay setting (default
 * true) is on, ChapterEighteenActivity.globalVerse equals 2 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class PlayerCountdownTimer extends CountDownTimer {
    public final ChapterVersesFragment76 fragment;

    public PlayerCountdownTimer(ChapterVersesFragment76 fragment, long time, long interval) {
        super(time, interval);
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
            if (ChapterVersesFragment76.mediaPlayer == null) {
                ChapterVersesFragment76.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment76.audioUrl));
                // MediaPlayer.create returns null on failure. The duration is therefore shown only
                // for a created player, and the check before startPlayback skips autoplay in that
                // case.
                if (ChapterVersesFragment76.mediaPlayer != null)
                    ChapterVersesFragment76.totalDurationText.setText(ChapterVersesFragment76.formatTime(ChapterVersesFragment76.mediaPlayer.getDuration()));
            }

            // Autoplay after end millis
            if (ChapterVersesFragment76.preferences.getBoolean("IsAutoPlay", true))
                if (ChapterEighteenActivity.globalVerse == 2)
                    if (ChapterVersesFragment76.mediaPlayer != null)
                        // Start media
                        ChapterVersesFragment76.startPlayback();
        }
    }
}
