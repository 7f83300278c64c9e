/*
 * Countdown that acts only in onFinish. If the fragment reports internet access, it creates
 * ChapterVersesFragment150's shared static MediaPlayer from audioUrl when none exists yet and
 * writes the formatted track length into the static duration label. It then hands off to
 * startPlayback under the auto-play rules. The timer keeps the fragment only to reach its context
 * and internet check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

// Creates the verse player when the countdown ends and may start auto-play
public class ChapterElevenVerse18Timer extends CountDownTimer {

    public final ChapterVersesFragment150 fragment;

    public ChapterElevenVerse18Timer(ChapterVersesFragment150 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterVersesFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Without internet, the timer finishes with no effect and the player stays as it was.
        if(fragment.isInternetAvailable(fragment.getContext())) {
            // A player that already exists is kept, so an earlier one is never replaced here.
            if (ChapterVersesFragment150.mediaPlayer == null) {
                ChapterVersesFragment150.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment150.audioUrl));
                // The length comes from getDuration in milliseconds and is shown through
                // formatTime.
                if (ChapterVersesFragment150.mediaPlayer != null)
                    ChapterVersesFragment150.totalDurationView.setText(ChapterVersesFragment150.formatTime(ChapterVersesFragment150.mediaPlayer.getDuration()));
            }

            // Auto-play defaults to on and fires only when currentVerse is 18. The null check
            // covers MediaPlayer.create returning null.
            boolean isAutoPlay = ChapterVersesFragment150.prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 18) {
                if (ChapterVersesFragment150.mediaPlayer != null) ChapterVersesFragment150.startPlayback();
            }
        }
    }
}
