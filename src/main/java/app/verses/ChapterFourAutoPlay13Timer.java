/*
 * After a delay, this timer prepares verse 13's audio and may start it. Audio state is static on
 * VerseFragment8, and the page check reads ChapterFourActivity.currentPage. The fragment is used
 * only through getContext(), for the network check and for building the player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 13 (VerseFragment8) and may start it; ticks are
 * ignored.
 */
public class ChapterFourAutoPlay13Timer extends CountDownTimer {
    public final VerseFragment8 fragment;

    /**
     * Counting starts only once start() is called; onFinish runs once after millisInFuture
     * milliseconds.
     */
    public ChapterFourAutoPlay13Timer(VerseFragment8 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // A failed check skips both steps below.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (VerseFragment8.player == null) {
                // Built only when no player exists; a reused player keeps its current duration
                // label.
                VerseFragment8.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment8.audioUrl));
                if (VerseFragment8.player != null) {
                    VerseFragment8.totalDurationText.setText(VerseFragment8.formatTime(VerseFragment8.player.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 13 is still the current tab.
            if (VerseFragment8.prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 13 && VerseFragment8.player != null) {
                // If currentPage is 14 when the delay ends, 14 != 13, so startPlayback is not
                // called.
                VerseFragment8.startPlayback();
            }
        }
    }
}
