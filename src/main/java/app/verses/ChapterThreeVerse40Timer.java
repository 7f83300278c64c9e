/*
 * When the countdown ends, checks VerseFragment61 for a network, creates its shared static player
 * from audioUrl if none exists, and starts it with playVerse only if IsAutoPlay is on and
 * ChapterThreeActivity.currentPage is 40.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeVerse40Timer extends CountDownTimer {

    public final VerseFragment61 fragment;

    public ChapterThreeVerse40Timer(VerseFragment61 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean checkInternet = fragment.isNetworkAvailable(fragment.getContext());

        if (checkInternet) {
            if (VerseFragment61.mediaPlayer == null) {
                VerseFragment61.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment61.audioUrl));
                // create returns null on failure, so only a new non-null player sets
                // totalDurationView; a reused one is left alone.
                if (VerseFragment61.mediaPlayer != null)
                    VerseFragment61.totalDurationView.setText(VerseFragment61.formatTime(VerseFragment61.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = VerseFragment61.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // If currentPage changed during the countdown, the new player is kept but not
                // started.
                if (ChapterThreeActivity.currentPage == 40) {
                    if (VerseFragment61.mediaPlayer != null) {
                        VerseFragment61.playVerse();
                    }
                }
            }
        }
    }
}
