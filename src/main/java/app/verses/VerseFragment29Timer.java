/*
 * Waits out a countdown, then, only if the device is online, builds VerseFragment29's shared
 * static MediaPlayer from its audioUrl when none exists, shows its duration, and may start
 * playback through VerseFragment29.startPlayback. onFinish reads VerseFragment29's static fields,
 * so the fragment must have set them before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VerseFragment29's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class VerseFragment29Timer extends CountDownTimer {

    public final VerseFragment29 fragment;
    public VerseFragment29Timer(VerseFragment29 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment29.mediaPlayer == null) {
                VerseFragment29.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment29.audioUrl));
                // MediaPlayer.create returns null when the audio cannot be loaded, so the duration
                // is shown only for a real player.
                if (VerseFragment29.mediaPlayer != null)
                    VerseFragment29.totalDurationView.setText(VerseFragment29.formatTime(VerseFragment29.mediaPlayer.getDuration()));
            }
            // The player is checked again because creation above may have failed.
            if (VerseFragment29.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 60
                    && VerseFragment29.mediaPlayer != null) {
                VerseFragment29.startPlayback();
            }
        }
    }
}
