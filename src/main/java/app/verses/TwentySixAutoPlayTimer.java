/*
 * Waits out a countdown and then, given a validated network, creates the audio player for
 * ChapterVersesFragment162 from its audioUrl when none exists and shows its duration. Playback
 * starts only when IsAutoPlay (default true) is on and ChapterSeventeenActivity.currentVerse is
 * 26.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class TwentySixAutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment162 chapterVersesFragment162;

    public TwentySixAutoPlayTimer(ChapterVersesFragment162 chapterVersesFragment162,
                                   long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterVersesFragment162 = chapterVersesFragment162;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (chapterVersesFragment162.isNetworkAvailable(chapterVersesFragment162.getContext())) {
            if (ChapterVersesFragment162.mediaPlayer == null) {
                // create may return null, so the duration text and playback below are guarded.
                ChapterVersesFragment162.mediaPlayer = MediaPlayer.create(chapterVersesFragment162.getContext(), Uri.parse(ChapterVersesFragment162.audioUrl));
                if (ChapterVersesFragment162.mediaPlayer != null)
                    ChapterVersesFragment162.totalDurationView.setText(ChapterVersesFragment162.formatTime(ChapterVersesFragment162.mediaPlayer.getDuration()));
            }
            // The autoplay check also covers a player that already existed before the countdown
            // ended.
            if (ChapterVersesFragment162.prefs.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 26) {
                if (ChapterVersesFragment162.mediaPlayer != null) {
                    ChapterVersesFragment162.startPlayback();
                }
            }
        }
    }
}
