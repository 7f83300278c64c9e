/*
 * Runs once a countdown ends to prepare and maybe autoplay a verse's audio. If isOnline reports a
 * connection, it creates the static mediaPlayer of ChapterVersesFragment205 from audioUrl when
 * none exists and shows the duration. startPlayback follows only when autoplay is on and
 * ChapterNineActivity.currentPage is 9.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineVerse9Timer extends CountDownTimer {
    /**
     * Only its isOnline check and Context are used; the rest is static state on the fragment
     * class.
     */
    public final ChapterVersesFragment205 chapterVersesFragment205;


    public ChapterNineVerse9Timer(ChapterVersesFragment205 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterVersesFragment205 = fragment;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        if (this.chapterVersesFragment205.isOnline(chapterVersesFragment205.getContext())) {

            // Creation happens only when null; a failed MediaPlayer.create stays null and skips
            // the label.
            if (ChapterVersesFragment205.mediaPlayer == null) {
                ChapterVersesFragment205.mediaPlayer = MediaPlayer.create(chapterVersesFragment205.getContext(), Uri.parse(ChapterVersesFragment205.audioUrl));
                if (ChapterVersesFragment205.mediaPlayer != null) {
                    ChapterVersesFragment205.totalDurationView.setText(ChapterVersesFragment205.formatTime(ChapterVersesFragment205.mediaPlayer.getDuration()));
                }

            }

            // The preference defaults to true when absent.
            if (ChapterVersesFragment205.preferences.getBoolean("IsAutoPlay", true)) {
                // Read at finish time: leaving page 9 before the timer ends means no playback.
                if (ChapterNineActivity.currentPage == 9) {
                    if (ChapterVersesFragment205.mediaPlayer != null) {

                        ChapterVersesFragment205.startPlayback();
                    }
                }
            }
        }
    }
}
