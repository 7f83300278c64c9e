/*
 * All audio state used here is static on ChapterVersesFragment136: the player, audio address,
 * duration label and preferences. The page check reads the static currentVerse of
 * ChapterFiveActivity. onFinish works in a fixed order: network check, then player creation, then
 * the autoplay and page test.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 10 (ChapterVersesFragment136) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveAutoPlay10Timer extends CountDownTimer {
    /**
     * Kept only for isNetworkAvailable and getContext.
     */
    public final ChapterVersesFragment136 fragment;

    /**
     * countDownInterval spaces the ignored ticks; only millisInFuture changes when the work
     * happens.
     */
    public ChapterFiveAutoPlay10Timer(ChapterVersesFragment136 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment136.mediaPlayer == null) {
                ChapterVersesFragment136.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment136.audioUrl));
                if (ChapterVersesFragment136.mediaPlayer != null) {
                    ChapterVersesFragment136.totalDurationText.setText(ChapterVersesFragment136.formatTime(ChapterVersesFragment136.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 10 is still the current tab.
            if (ChapterVersesFragment136.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 10 && ChapterVersesFragment136.mediaPlayer != null) {
                // Example: with autoplay on, currentVerse 10 and a player, playback starts; with
                // currentVerse 9 the player is made but stays silent.
                ChapterVersesFragment136.startPlayback();
            }
        }
    }
}
