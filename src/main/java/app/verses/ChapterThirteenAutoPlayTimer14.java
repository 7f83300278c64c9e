/*
 * Counts down once and then, on a validated network, loads VersesFragment's static player and
 * starts it for chapter thirteen, verse 14. All player, view and preference state is static in
 * VersesFragment, so the timer acts on whatever those fields hold when it fires.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenAutoPlayTimer14 extends CountDownTimer {
    /**
     * Supplies only the context and the network check; the rest is static.
     */
    public final VersesFragment fragment;

    public ChapterThirteenAutoPlayTimer14(VersesFragment fragment, long startTimer, long intervalTimer) {
        super(startTimer, intervalTimer);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Requires a validated network. A player is created only if none exists. Playback starts
        // only if IsAutoPlay (default true) is set and ChapterThirteenActivity.currentVerse is 14.
        boolean result = fragment.isNetworkAvailable(fragment.getContext());
        if (result) {
            if (VersesFragment.mediaPlayer == null) {
                VersesFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersesFragment.audioUrl));
                // MediaPlayer.create returns null if the audio cannot be loaded, so the duration
                // is set only for a real player.
                if (VersesFragment.mediaPlayer != null)
                    VersesFragment.totalDurationText.setText(VersesFragment.formatTime(VersesFragment.mediaPlayer.getDuration()));
            }
            if (VersesFragment.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 14) {
                    if (VersesFragment.mediaPlayer != null) {
                        VersesFragment.startPlayback();
                    }
                }
            }
        }
    }
}
