/*
 * Acts as a single delayed step for VerseFragment44's audio. Once the countdown ends, it checks
 * the network through the fragment, builds the class's static mediaPlayer from audioUrl if absent,
 * shows its length in totalDurationText, and may then call startPlayback. Each check is read when
 * the delay ends, not when the timer starts.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class AutoPlayTimerEleven22 extends CountDownTimer {
    public final VerseFragment44 fragment;

    public AutoPlayTimerEleven22(VerseFragment44 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 22.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment44.mediaPlayer == null) {
                VerseFragment44.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment44.audioUrl));
                if (VerseFragment44.mediaPlayer != null) {
                    VerseFragment44.totalDurationText.setText(VerseFragment44.formatTime(VerseFragment44.mediaPlayer.getDuration()));
                }
            }
            if (VerseFragment44.prefs.getBoolean("IsAutoPlay", true)) {
                // If ChapterElevenActivity.currentVerse moved from 22 during the delay, the loaded
                // player is left idle rather than started.
                if (ChapterElevenActivity.currentVerse == 22) {
                    if (VerseFragment44.mediaPlayer != null) {
                        VerseFragment44.startPlayback();
                    }
                }
            }
        }
    }
}
