/*
 * Delays audio setup for a verse fragment: when the countdown ends, and only if the device is
 * online, it creates the fragment's shared static player if none exists and shows its length. It
 * then starts playback when auto-play is on and verse 3 is the current verse.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class VerseAutoPlayTimer6 extends CountDownTimer {
    public final ChapterTenVerseFragment9 verseFragment;

    public VerseAutoPlayTimer6(ChapterTenVerseFragment9 verseFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseFragment = verseFragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (verseFragment.isNetworkAvailable(verseFragment.getContext())) {
            if (ChapterTenVerseFragment9.mediaPlayer == null) {
                ChapterTenVerseFragment9.mediaPlayer = MediaPlayer.create(verseFragment.getContext(), Uri.parse(ChapterTenVerseFragment9.audioUrl));
                // MediaPlayer.create returns null when it fails, so the duration and playback
                // steps are skipped in that case.
                if (ChapterTenVerseFragment9.mediaPlayer != null)
                    ChapterTenVerseFragment9.totalDurationView.setText(ChapterTenVerseFragment9.formatTime(ChapterTenVerseFragment9.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterTenVerseFragment9.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && (ChapterTenActivity.currentVerse == 3)) {
                if (ChapterTenVerseFragment9.mediaPlayer != null) {
                    ChapterTenVerseFragment9.startPlayback();
                }
            }
        }
    }
}
