/*
 * Sets up the static VerseFragment7 player after a delay, writes its length into durationView, and
 * calls autoPlay when the setting is on and ChapterFourActivity.currentPage is 40. A player
 * already in the field is reused and its label left as it is.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 40 (VerseFragment7) and may start it; ticks are
 * ignored.
 */
public class ChapterFourAutoPlay40Timer extends CountDownTimer {
    /**
     * Provides connectivity and Context only.
     */
    public final VerseFragment7 fragment;

    /**
     * millisInFuture is the delay; countDownInterval only paces empty ticks.
     */
    public ChapterFourAutoPlay40Timer(VerseFragment7 fragment, long millisInFuture, long countDownInterval) {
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
            if (VerseFragment7.mediaPlayer == null) {
                VerseFragment7.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment7.audioUrl));
                if (VerseFragment7.mediaPlayer != null) {
                    VerseFragment7.durationView.setText(VerseFragment7.formatTime(VerseFragment7.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 40 is still the current tab.
            if (VerseFragment7.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 40 && VerseFragment7.mediaPlayer != null) {
                // Example: currentPage 41 at finish skips autoPlay, and the created player remains
                // in the static field.
                VerseFragment7.autoPlay();
            }
        }
    }
}
