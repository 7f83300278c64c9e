/*
 * Starts verse audio after a delay. When the countdown ends and a network is available, it creates
 * the static mediaPlayer of ChapterVersesFragment206 from audioUrl if none exists and shows the
 * duration. startPlayback runs only if autoplay is on and ChapterNineActivity.currentPage equals
 * 32.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineVerse32Timer extends CountDownTimer {
    /**
     * The instance provides the network check and Context; player, URL, label and preferences are
     * static.
     */
    public final ChapterVersesFragment206 chapterVersesFragment206;

    public ChapterNineVerse32Timer(ChapterVersesFragment206 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterVersesFragment206 = fragment;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        if (this.chapterVersesFragment206.isNetworkAvailable(chapterVersesFragment206.getContext())) {

            // Keeps an existing player; a null from MediaPlayer.create leaves the label untouched
            // and, later, blocks playback.
            if (ChapterVersesFragment206.mediaPlayer == null) {
                ChapterVersesFragment206.mediaPlayer = MediaPlayer.create(chapterVersesFragment206.getContext(), Uri.parse(ChapterVersesFragment206.audioUrl));
                if (ChapterVersesFragment206.mediaPlayer != null) {
                    ChapterVersesFragment206.totalDurationView.setText(ChapterVersesFragment206.formatTime(ChapterVersesFragment206.mediaPlayer.getDuration()));
                }
            }

            // Autoplay is treated as enabled when "IsAutoPlay" was never stored.
            if (ChapterVersesFragment206.preferences.getBoolean("IsAutoPlay", true)) {
                // Compared when the timer ends, so changing page mid-countdown prevents playback.
                if (ChapterNineActivity.currentPage == 32) {
                    if (ChapterVersesFragment206.mediaPlayer != null) {

                        ChapterVersesFragment206.startPlayback();
                    }
                }
            }
        }
    }
}
