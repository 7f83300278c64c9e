/*
 * After its delay, when the device is online, makes sure VersePlayerFragment171's shared static
 * player exists for audioUrl and shows the player's length in totalDurationText. It then starts
 * autoPlay for verse 38 of ChapterElevenActivity. Every check reads static state at the moment the
 * timer finishes, not when it was started.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class AutoPlayTimerChap11Ver38 extends CountDownTimer {
    /**
     * Used only for its context and its network check; the player, labels and preferences are
     * static fields.
     */
    public final VersePlayerFragment171 fragment;

    public AutoPlayTimerChap11Ver38(VersePlayerFragment171 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 38.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment171.mediaPlayer == null) {
                // MediaPlayer.create prepares the source synchronously and returns null on
                // failure, leaving mediaPlayer null so the label and playback are skipped.
                VersePlayerFragment171.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment171.audioUrl));
                if (VersePlayerFragment171.mediaPlayer != null) {
                    VersePlayerFragment171.totalDurationText.setText(VersePlayerFragment171.formatTime(VersePlayerFragment171.mediaPlayer.getDuration()));
                }
            }
            if (VersePlayerFragment171.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 38) {
                    // Checked again because create above may have returned null.
                    if (VersePlayerFragment171.mediaPlayer != null) {
                        VersePlayerFragment171.autoPlay();
                    }
                }
            }
        }
    }
}
