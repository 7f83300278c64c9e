/*
 * Handles the delayed audio step of ChapterVersesFragment84, reading and writing its static
 * player, audio address, duration label and preferences. Connectivity comes from the fragment's
 * isOnline, and nothing happens when that is false. Online, the player is made before the autoplay
 * test, so it is ready even when playback is skipped.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 6 (ChapterVersesFragment84) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveVerse6AutoPlayTimer extends CountDownTimer {
    /**
     * Supplies isOnline and the Context for MediaPlayer.create.
     */
    public final ChapterVersesFragment84 fragment;

    /**
     * millisInFuture is the delay; countDownInterval only paces the empty ticks.
     */
    public ChapterFiveVerse6AutoPlayTimer(ChapterVersesFragment84 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isOnline(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVersesFragment84.mediaPlayer == null) {
                ChapterVersesFragment84.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment84.audioUrl));
                if (ChapterVersesFragment84.mediaPlayer != null) {
                    ChapterVersesFragment84.totalDurationView.setText(ChapterVersesFragment84.formatTime(ChapterVersesFragment84.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 6 is still the current tab.
            if (ChapterVersesFragment84.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 6 && ChapterVersesFragment84.mediaPlayer != null) {
                // Example: with autoplay on and currentVerse 6, this starts playback.
                ChapterVersesFragment84.startPlayback();
            }
        }
    }
}
