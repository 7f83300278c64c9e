/*
 * After its delay, when the device is online, makes sure ChapterVersesFragment303's shared static
 * player exists for audioUrl and shows the player's length in totalDurationView. It then calls
 * startVersePlayback for verse 42 of ChapterElevenActivity. Player, preferences and verse are all
 * static, so they are read when the timer finishes, not when it starts.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class AutoPlayTimerChapter11Verse42 extends CountDownTimer {
    /**
     * Used only for its context and its network check; the rest of the state lives in static
     * fields.
     */
    public final ChapterVersesFragment303 fragment;

    public AutoPlayTimerChapter11Verse42(ChapterVersesFragment303 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 42.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment303.mediaPlayer == null) {
                // MediaPlayer.create prepares synchronously and returns null on failure, leaving
                // mediaPlayer null so later steps skip playback.
                ChapterVersesFragment303.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment303.audioUrl));
                if (ChapterVersesFragment303.mediaPlayer != null) {
                    ChapterVersesFragment303.totalDurationView.setText(ChapterVersesFragment303.formatTime(ChapterVersesFragment303.mediaPlayer.getDuration()));
                }
            }
            if (ChapterVersesFragment303.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 42) {
                    // Checked again because create above may have returned null.
                    if (ChapterVersesFragment303.mediaPlayer != null) {
                        ChapterVersesFragment303.startVersePlayback();
                    }
                }
            }
        }
    }
}
