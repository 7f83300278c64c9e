package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

/**
 * Its ticks do nothing, and only onFinish acts. When online, it creates ChapterVersesFragment62's
 * player once and shows its duration. It then autoplays only if IsAutoPlay, which defaults to
 * true, is set and currentVerse is 9.
 */
public class SeventeenVerseNineTimer extends CountDownTimer {

    private final ChapterVersesFragment62 verseFragment;

    public SeventeenVerseNineTimer(ChapterVersesFragment62 verseFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseFragment = verseFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (verseFragment.isNetworkAvailable(verseFragment.getContext())) {
            if (ChapterVersesFragment62.mediaPlayer == null) {
                ChapterVersesFragment62.mediaPlayer = MediaPlayer.create(verseFragment.getContext(), Uri.parse(ChapterVersesFragment62.audioUrl));
                if (ChapterVersesFragment62.mediaPlayer != null)
                    ChapterVersesFragment62.totalDurationText.setText(ChapterVersesFragment62.formatTime(ChapterVersesFragment62.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment62.preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 9) {
                // MediaPlayer.create returns null when creation fails, hence this check.
                if (ChapterVersesFragment62.mediaPlayer != null) {
                    ChapterVersesFragment62.autoPlay();
                }
            }
        }
    }
}
