/*
 * Acts only in onFinish, in a fixed order: network check, lazy creation of the fragment's static
 * player with its duration text, then the autoplay gate. The fragment instance supplies only its
 * context and network state; player, URL, durationText and prefs are static fields of
 * ChapterVersesFragment311.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 5 (ChapterVersesFragment311) and may start it; ticks are
 * ignored.
 */
public class AutoPlayTimerChapter4Verse5 extends CountDownTimer {
    public final ChapterVersesFragment311 fragment;

    /**
     * countDownInterval only spaces the ignored ticks.
     */
    public AutoPlayTimerChapter4Verse5(ChapterVersesFragment311 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment311.player == null) {
                ChapterVersesFragment311.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment311.audioUrl));
                if (ChapterVersesFragment311.player != null) {
                    ChapterVersesFragment311.durationText.setText(ChapterVersesFragment311.formatTime(ChapterVersesFragment311.player.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 5 is still the current tab.
            if (ChapterVersesFragment311.prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 5 && ChapterVersesFragment311.player != null) {
                // The player is built even when the test above fails, for example with currentPage
                // at 6, so the audio stays loaded but silent.
                ChapterVersesFragment311.startPlayback();
            }
        }
    }
}
