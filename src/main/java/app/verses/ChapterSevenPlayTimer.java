/*
 * Starts VerseFragment66's audio once a countdown ends. If the owner finds a network, it creates
 * the shared static player when absent and displays its duration. Playback starts only with
 * IsAutoPlay on (default true), ChapterSevenActivity on page 9 and a player that loaded.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenPlayTimer extends CountDownTimer {
    public final VerseFragment66 owner;

    public ChapterSevenPlayTimer(VerseFragment66 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * Ticks are ignored; all work happens in onFinish.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (VerseFragment66.mediaPlayer == null) {
                VerseFragment66.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(VerseFragment66.audioUrl));
                // A null result from MediaPlayer.create means loading failed, so neither the
                // duration nor playback is touched.
                if (VerseFragment66.mediaPlayer != null)
                    VerseFragment66.totalDurationView.setText(VerseFragment66.formatTime(VerseFragment66.mediaPlayer.getDuration()));
            }
            if (VerseFragment66.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterSevenActivity.currentPage == 9) {
                    if (VerseFragment66.mediaPlayer != null) {
                        VerseFragment66.startPlayback();
                    }
                }
            }
        }
    }
}
