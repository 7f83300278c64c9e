/*
 * Performs the delayed audio setup for verse 14 through ChapterVersesFragment252, whose player,
 * audio address, duration label and preferences are static fields. A player already present is
 * reused untouched; otherwise one is built and labeled. playVerse runs only when autoplay is on
 * and verse 14 is still shown.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 14 (ChapterVersesFragment252) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveVerse14Timer extends CountDownTimer {
    /**
     * Gives the network check and Context; no audio state is kept here.
     */
    public final ChapterVersesFragment252 fragment;

    /**
     * The delay is millisInFuture; countDownInterval matters only to the empty onTick.
     */
    public ChapterFiveVerse14Timer(ChapterVersesFragment252 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment252.mediaPlayer == null) {
                ChapterVersesFragment252.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment252.audioUrl));
                if (ChapterVersesFragment252.mediaPlayer != null) {
                    ChapterVersesFragment252.totalDurationText.setText(ChapterVersesFragment252.formatTime(ChapterVersesFragment252.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 14 is still the current tab.
            if (ChapterVersesFragment252.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 14 && ChapterVersesFragment252.mediaPlayer != null) {
                // Never reached offline or with a null player.
                ChapterVersesFragment252.playVerse();
            }
        }
    }
}
