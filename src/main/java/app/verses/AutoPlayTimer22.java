/*
 * A one-shot delay whose ticks do nothing. When it finishes, and only if the fragment reports a
 * network, it creates the fragment's shared static player from audioUrl when none exists, shows
 * that player's duration, and then starts playback. The player, views and preferences are static
 * fields of VerseFragment36, so the timer uses the fragment reference only for its context and the
 * network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimer22 extends CountDownTimer {
    public final VerseFragment36 chapterFragment;

    public AutoPlayTimer22(VerseFragment36 chapterFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterFragment = chapterFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (chapterFragment.isNetworkAvailable(chapterFragment.getContext())) {
            // MediaPlayer.create returns null when the stream can't be prepared, so both the
            // duration label and playback are skipped in that case.
            if (VerseFragment36.mediaPlayer == null) {
                VerseFragment36.mediaPlayer = MediaPlayer.create(chapterFragment.getContext(), Uri.parse(VerseFragment36.audioUrl));
                if (VerseFragment36.mediaPlayer != null) {
                    VerseFragment36.totalDurationView.setText(VerseFragment36.formatTime(VerseFragment36.mediaPlayer.getDuration()));
                }
            }
            // Plays only when IsAutoPlay, default true, is on and currentVerse is 2.
            if (VerseFragment36.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 2) {
                if (VerseFragment36.mediaPlayer != null) {
                    VerseFragment36.startPlayback();
                }
            }
        }
    }
}
