/*
 * Ties a one-shot delay to the verse 29 audio state kept statically on ChapterVersesFragment18,
 * and reads the static currentVerse of ChapterFiveActivity to learn which page is current. The
 * player is created before the autoplay test, so the player and its duration text exist even when
 * autoplay is off or the page has changed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 29 (ChapterVersesFragment18) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveAutoPlay29Timer extends CountDownTimer {
    /**
     * Provides the network check and Context; read only in onFinish.
     */
    public final ChapterVersesFragment18 fragment;

    /**
     * The delay before onFinish is millisInFuture; ticks do nothing.
     */
    public ChapterFiveAutoPlay29Timer(ChapterVersesFragment18 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVersesFragment18.mediaPlayer == null) {
                ChapterVersesFragment18.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment18.audioUrl));
                if (ChapterVersesFragment18.mediaPlayer != null) {
                    // Set only for a new player, so a reused player leaves the label as it was.
                    ChapterVersesFragment18.totalDurationText.setText(ChapterVersesFragment18.formatTime(ChapterVersesFragment18.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 29 is still the current tab.
            if (ChapterVersesFragment18.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 29 && ChapterVersesFragment18.mediaPlayer != null) {
                ChapterVersesFragment18.startPlayback();
            }
        }
    }
}
