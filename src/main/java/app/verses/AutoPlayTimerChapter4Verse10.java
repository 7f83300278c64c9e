/*
 * Acts only in onFinish, in a fixed order: network check, lazy creation of the fragment's static
 * player with its duration text, then the autoplay gate. The fragment instance supplies only its
 * context and network state; player, URL, view and preferences are static fields of
 * VersePlayerFragment175.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 10 (VersePlayerFragment175) and may start it; ticks are
 * ignored.
 */
public class AutoPlayTimerChapter4Verse10 extends CountDownTimer {
    public final VersePlayerFragment175 fragment;

    /**
     * countDownInterval only spaces the ignored ticks.
     */
    public AutoPlayTimerChapter4Verse10(VersePlayerFragment175 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, the player is neither built nor started.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (VersePlayerFragment175.mediaPlayer == null) {
                VersePlayerFragment175.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment175.audioUrl));
                if (VersePlayerFragment175.mediaPlayer != null) {
                    VersePlayerFragment175.totalDurationView.setText(VersePlayerFragment175.formatTime(VersePlayerFragment175.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 10 is still the current tab.
            if (VersePlayerFragment175.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 10 && VersePlayerFragment175.mediaPlayer != null) {
                // The player is built even when this test fails, for example with currentPage at
                // 11, so the audio stays loaded but silent.
                VersePlayerFragment175.startPlayback();
            }
        }
    }
}
