package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

/**
 * Its ticks do nothing, and only onFinish acts. When online, it creates
 * ChapterSeventeenVersesFragment's player once if it is missing and shows the duration. It then
 * autoplays when IsAutoPlay, which defaults to true, holds and currentVerse is 25.
 */
public class SeventeenVerseTwentyFiveTimer extends CountDownTimer {

    private final ChapterSeventeenVersesFragment verseFragment;

    public SeventeenVerseTwentyFiveTimer(ChapterSeventeenVersesFragment verseFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseFragment = verseFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (verseFragment.isInternetConnected(verseFragment.getContext())) {
            if (ChapterSeventeenVersesFragment.mediaPlayer == null) {
                ChapterSeventeenVersesFragment.mediaPlayer = MediaPlayer.create(verseFragment.getContext(), Uri.parse(ChapterSeventeenVersesFragment.audioUrl));
                if (ChapterSeventeenVersesFragment.mediaPlayer != null)
                    ChapterSeventeenVersesFragment.totalDurationView.setText(ChapterSeventeenVersesFragment.formatTime(ChapterSeventeenVersesFragment.mediaPlayer.getDuration()));
            }
            if (ChapterSeventeenVersesFragment.sharedPreferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 25) {
                // MediaPlayer.create returns null when creation fails, so autoPlay runs only with
                // a real player.
                if (ChapterSeventeenVersesFragment.mediaPlayer != null) {
                    ChapterSeventeenVersesFragment.autoPlay();
                }
            }
        }
    }
}
