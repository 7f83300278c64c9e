/*
 * Waits out a countdown, then, if the network is validated, creates ChapterVerseFragment9's shared
 * static player when it is missing and may start playback through that fragment's static methods.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 27 (ChapterVerseFragment9) and may start it; ticks are
 * ignored.
 */
public class ChapterVerseTimer9 extends CountDownTimer {
    /**
     * Kept so onFinish can call isNetworkAvailable and getContext on the fragment when the
     * countdown ends.
     */
    public final ChapterVerseFragment9 fragment;

    public ChapterVerseTimer9(ChapterVerseFragment9 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // When offline, nothing happens at all, and nothing here retries later.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVerseFragment9.mediaPlayer == null) {
                ChapterVerseFragment9.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment9.audioUrl));
                if (ChapterVerseFragment9.mediaPlayer != null) {
                    ChapterVerseFragment9.totalDurationView.setText(ChapterVerseFragment9.formatTime(ChapterVerseFragment9.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 27 is still the current tab.
            if (ChapterVerseFragment9.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 27 && ChapterVerseFragment9.mediaPlayer != null) {
                ChapterVerseFragment9.startPlayback();
            }
        }
    }
}
