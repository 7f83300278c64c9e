package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Does nothing until the countdown ends, then acts once.
 */
public class ChapterFourteenVerse27Timer extends CountDownTimer {
    public final VerseFragment56 verseFragment56;

    public ChapterFourteenVerse27Timer(VerseFragment56 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseFragment56 = fragment;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        if (this.verseFragment56.isInternetAvailable(verseFragment56.getContext())) {

            // Creates mediaPlayer only if none exists. MediaPlayer.create may return null, in which case
            // the label and playback are both skipped.
            if (VerseFragment56.mediaPlayer == null) {
                VerseFragment56.mediaPlayer = MediaPlayer.create(verseFragment56.getContext(), Uri.parse(VerseFragment56.audioUrl));
                if (VerseFragment56.mediaPlayer != null) {
                    VerseFragment56.totalDurationText.setText(VerseFragment56.formatTime(VerseFragment56.mediaPlayer.getDuration()));
                }
            }

            // Missing "IsAutoPlay" means enabled. currentVerse is compared to 27 only at finish,
            // so a change mid-countdown prevents autoplay.
            if (VerseFragment56.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourteenActivity.currentVerse == 27) {
                    if (VerseFragment56.mediaPlayer != null) {
                        VerseFragment56.autoPlayVerse();
                    }
                }
            }
        }
    }
}
