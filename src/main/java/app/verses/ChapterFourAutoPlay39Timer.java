/*
 * Once the countdown ends and the device is online, builds the static VersePlayerFragment76 player
 * from audioUrl if none exists and shows its formatted length. It then calls startPlayback when
 * the autoplay setting is on and ChapterFourActivity.currentPage is 39. Both checks read shared
 * static state at that moment.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 39 (VersePlayerFragment76) and may start it; ticks are
 * ignored.
 */
public class ChapterFourAutoPlay39Timer extends CountDownTimer {
    /**
     * Held for the network check and Context; no audio state lives here.
     */
    public final VersePlayerFragment76 fragment;

    /**
     * Only millisInFuture matters, as the delay before onFinish; countDownInterval spaces unused
     * ticks.
     */
    public ChapterFourAutoPlay39Timer(VersePlayerFragment76 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment76.mediaPlayer == null) {
                VersePlayerFragment76.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment76.audioUrl));
                if (VersePlayerFragment76.mediaPlayer != null) {
                    VersePlayerFragment76.totalDurationView.setText(VersePlayerFragment76.formatTime(VersePlayerFragment76.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 39 is still the current tab.
            if (VersePlayerFragment76.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 39 && VersePlayerFragment76.mediaPlayer != null) {
                // Never reached offline or without a player.
                VersePlayerFragment76.startPlayback();
            }
        }
    }
}
