/*
 * Waits out a countdown and then, given a validated network, creates the audio player for
 * ChapterVersesFragment161 from its audioUrl when none exists and shows its duration. Playback
 * starts only when IsAutoPlay (default true) is on and ChapterSeventeenActivity.currentVerse is
 * 17.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class SeventeenAutoPlayTimer3 extends CountDownTimer {

    public final ChapterVersesFragment161 chapterVersesFragment161;

    public SeventeenAutoPlayTimer3(ChapterVersesFragment161 chapterVersesFragment161,
                                   long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterVersesFragment161 = chapterVersesFragment161;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (chapterVersesFragment161.isNetworkAvailable(chapterVersesFragment161.getContext())) {
            if (ChapterVersesFragment161.mediaPlayer == null) {
                // create may return null, so the duration text and playback below are guarded.
                ChapterVersesFragment161.mediaPlayer = MediaPlayer.create(chapterVersesFragment161.getContext(), Uri.parse(ChapterVersesFragment161.audioUrl));
                if (ChapterVersesFragment161.mediaPlayer != null)
                    ChapterVersesFragment161.totalDurationText.setText(ChapterVersesFragment161.formatTime(ChapterVersesFragment161.mediaPlayer.getDuration()));
            }
            // The autoplay check also covers a player that already existed before the countdown
            // ended.
            if (ChapterVersesFragment161.preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 17) {
                if (ChapterVersesFragment161.mediaPlayer != null) {
                    ChapterVersesFragment161.startPlayback();
                }
            }
        }
    }
}
