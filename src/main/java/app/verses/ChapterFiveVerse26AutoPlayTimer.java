/*
 * Prepares the static VerseFragment28 player once the countdown ends and hands off to
 * startPlayback when the prefs setting and ChapterFiveActivity.currentVerse allow. Both the
 * setting and the page are read when the timer finishes, so changes made during the delay count.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 26 (VerseFragment28) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveVerse26AutoPlayTimer extends CountDownTimer {
    /**
     * Source of connectivity and of the Context for the player.
     */
    public final VerseFragment28 fragment;

    /**
     * millisInFuture sets when onFinish fires; ticks are unused.
     */
    public ChapterFiveVerse26AutoPlayTimer(VerseFragment28 fragment, long millisInFuture, long countDownInterval) {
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
            if (VerseFragment28.mediaPlayer == null) {
                VerseFragment28.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment28.audioUrl));
                if (VerseFragment28.mediaPlayer != null) {
                    // Written only for a newly made player; a reused one leaves the label
                    // unchanged.
                    VerseFragment28.totalDurationView.setText(VerseFragment28.formatTime(VerseFragment28.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 26 is still the current tab.
            if (VerseFragment28.prefs.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 26 && VerseFragment28.mediaPlayer != null) {
                VerseFragment28.startPlayback();
            }
        }
    }
}
