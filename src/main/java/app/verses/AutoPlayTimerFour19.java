/*
 * Acts as a one-shot delay for VersePlayerFragment92. Once started and run down, it makes sure the
 * fragment's static mediaPlayer exists, shows its duration and may call startPlayback.
 * Connectivity is checked through the held fragment; everything else is static state on the class,
 * shared by all its instances.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 19 (VersePlayerFragment92) and may start it; ticks are
 * ignored.
 */
public class AutoPlayTimerFour19 extends CountDownTimer {
    public final VersePlayerFragment92 fragment;

    public AutoPlayTimerFour19(VersePlayerFragment92 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment92.mediaPlayer == null) {
                VersePlayerFragment92.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment92.audioUrl));
                if (VersePlayerFragment92.mediaPlayer != null) {
                    VersePlayerFragment92.totalDurationText.setText(VersePlayerFragment92.formatTime(VersePlayerFragment92.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 19 is still the current tab.
            if (VersePlayerFragment92.prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 19 && VersePlayerFragment92.mediaPlayer != null) {
                // The preference and ChapterFourActivity.currentPage are both read when the delay
                // ends, so changing either during the countdown changes the outcome.
                VersePlayerFragment92.startPlayback();
            }
        }
    }
}
