/*
 * Runs the delayed audio step for VerseFragment9 in chapter four; its page check reads
 * ChapterFourActivity.currentPage rather than a currentVerse field. The player, audio address,
 * label and prefs are static on VerseFragment9, so the timer keeps only the fragment reference.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 20 (VerseFragment9) and may start it; ticks are
 * ignored.
 */
public class ChapterFourAutoPlay20Timer extends CountDownTimer {
    /**
     * Used for isNetworkAvailable and Context only.
     */
    public final VerseFragment9 fragment;

    /**
     * millisInFuture is the wait before onFinish; ticks do nothing.
     */
    public ChapterFourAutoPlay20Timer(VerseFragment9 fragment, long millisInFuture, long countDownInterval) {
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
            if (VerseFragment9.mediaPlayer == null) {
                VerseFragment9.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment9.audioUrl));
                if (VerseFragment9.mediaPlayer != null) {
                    // The length in milliseconds from getDuration feeds formatTime for the label.
                    VerseFragment9.totalDurationText.setText(VerseFragment9.formatTime(VerseFragment9.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 20 is still the current tab.
            if (VerseFragment9.prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 20 && VerseFragment9.mediaPlayer != null) {
                // Example: currentPage 21 at finish skips this, yet the player stays built.
                VerseFragment9.startPlayback();
            }
        }
    }
}
