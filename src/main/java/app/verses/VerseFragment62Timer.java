/*
 * Delays audio setup for VerseFragment62: once the countdown ends, an online device gets the
 * shared static MediaPlayer built from VerseFragment62.audioUrl when absent, its duration in
 * totalDurationText, and, if the conditions hold, playback through VerseFragment62.startPlayback.
 * Its checks read VerseFragment62's static fields, so these must be set first.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for VerseFragment62's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class VerseFragment62Timer extends CountDownTimer {

    public final VerseFragment62 fragment;
    public VerseFragment62Timer(VerseFragment62 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment62.mediaPlayer == null) {
                VerseFragment62.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment62.audioUrl));
                // create returns null when the source cannot be loaded, so the duration is set
                // only for a real player.
                if (VerseFragment62.mediaPlayer != null)
                    VerseFragment62.totalDurationText.setText(VerseFragment62.formatTime(VerseFragment62.mediaPlayer.getDuration()));
            }
            // Here the tab test reads ChapterThreeActivity.currentPage, which must be 10.
            if (VerseFragment62.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 10
                    && VerseFragment62.mediaPlayer != null) {
                VerseFragment62.startPlayback();
            }
        }
    }
}
