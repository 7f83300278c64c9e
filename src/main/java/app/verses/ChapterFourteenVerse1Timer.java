package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Ticks are ignored; creation and playback happen once the countdown finishes.
 */
public class ChapterFourteenVerse1Timer extends CountDownTimer {
    public final VersePlayerFragment124 versePlayerFragment124;


    public ChapterFourteenVerse1Timer(VersePlayerFragment124 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.versePlayerFragment124 = fragment;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        if (this.versePlayerFragment124.isNetworkAvailable(versePlayerFragment124.getContext())) {

            // mediaPlayer is filled only when null, so an existing instance is kept. A failed
            // MediaPlayer.create yields null and leaves the duration label unchanged.
            if (VersePlayerFragment124.mediaPlayer == null) {
                VersePlayerFragment124.mediaPlayer = MediaPlayer.create(versePlayerFragment124.getContext(), Uri.parse(VersePlayerFragment124.audioUrl));
                if (VersePlayerFragment124.mediaPlayer != null) {
                    VersePlayerFragment124.totalDurationText.setText(VersePlayerFragment124.formatTime(VersePlayerFragment124.mediaPlayer.getDuration()));
                }
            }

            // With "IsAutoPlay" unset, autoplay is on. currentVerse must equal 1 at finish time,
            // or nothing plays.
            if (VersePlayerFragment124.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourteenActivity.currentVerse == 1) {
                    if (VersePlayerFragment124.mediaPlayer != null) {
                        VersePlayerFragment124.startPlayback();
                    }
                }
            }
        }
    }
}
