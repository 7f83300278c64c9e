package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Countdown for VerseAudioFragment5. Per-tick calls are ignored; only the finish does work.
 */
public class PlaybackCountdown extends CountDownTimer {
    public final VerseAudioFragment5 fragment;

    public PlaybackCountdown(VerseAudioFragment5 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called on each tick of the countdown timer
    }

    @Override
    public void onFinish() {
        // Network Connection Checking
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // A player that already exists is reused without touching its duration label.
            if (VerseAudioFragment5.mediaPlayer == null) {
                // Initialize the media player
                VerseAudioFragment5.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment5.audioUrl));
                // Set total duration in text view
                if (VerseAudioFragment5.mediaPlayer != null)
                    VerseAudioFragment5.totalDurationView.setText(VerseAudioFragment5.formatTime(VerseAudioFragment5.mediaPlayer.getDuration()));
            }

            // Autoplay after end millis
            if (VerseAudioFragment5.prefs.getBoolean("IsAutoPlay", true))
                if (ChapterElevenActivity.currentVerse == 40)
                    if (VerseAudioFragment5.mediaPlayer != null)
                        // Start media playback
                        VerseAudioFragment5.startPlayback();
        }
    }
}
