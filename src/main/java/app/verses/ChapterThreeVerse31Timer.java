/*
 * Runs a countdown that does nothing per tick and, at its end, ensures VersePlayerFragment62's
 * shared static MediaPlayer exists and may start it through autoPlay. Nothing happens when
 * isOnline returns false. The static preferences and totalDurationView must be set before the
 * timer finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeVerse31Timer extends CountDownTimer {

    public final VersePlayerFragment62 fragment;

    public ChapterThreeVerse31Timer(VersePlayerFragment62 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        if (fragment.isOnline(fragment.getContext())) {
            // The player is created once and reused afterwards. MediaPlayer.create returns null on
            // failure, so the duration label is set only on success.
            if (VersePlayerFragment62.mediaPlayer == null) {
                VersePlayerFragment62.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment62.audioUrl));
                if (VersePlayerFragment62.mediaPlayer != null)
                    VersePlayerFragment62.totalDurationView.setText(VersePlayerFragment62.formatTime(VersePlayerFragment62.mediaPlayer.getDuration()));
            }

            boolean autoPlay = VersePlayerFragment62.preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on and triggers only if ChapterThreeActivity.currentPage is
            // still 31 when the delay ends.
            if (autoPlay && ChapterThreeActivity.currentPage == 31 && VersePlayerFragment62.mediaPlayer != null) {
                VersePlayerFragment62.autoPlay();
            }
        }
    }
}
