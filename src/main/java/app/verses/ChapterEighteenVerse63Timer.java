/*
 * Waits out a countdown, then, if the fragment reports a network, creates the shared static player
 * of ChapterVersesFragment73 from its audio URL when none exists and shows that player's duration.
 * Playback starts only when auto-play is on (default true) and the activity's current verse is 63,
 * so a timer outliving another verse's screen cannot start this audio. Every value is read through
 * the fragment's static fields, so audioUrl, preferences and totalDurationText must be set before
 * the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

/**
 * Countdown for ChapterVersesFragment73. All work happens on finish; the empty tick only fills out
 * CountDownTimer.
 */
public class ChapterEighteenVerse63Timer extends CountDownTimer {
    public final ChapterVersesFragment73 fragment;

    public ChapterEighteenVerse63Timer(ChapterVersesFragment73 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called on tick during the countdown interval
    }

    @Override
    public void onFinish() {
        // Network Connection Checking
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept as is; only a new one gets its duration shown.
            if (ChapterVersesFragment73.mediaPlayer == null) {
                // MediaPlayer.create returns null when it cannot create or prepare the player,
                // which is why the next line checks before reading the duration.
                ChapterVersesFragment73.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment73.audioUrl));
                if (ChapterVersesFragment73.mediaPlayer != null)
                    ChapterVersesFragment73.totalDurationText.setText(ChapterVersesFragment73.formatTime(ChapterVersesFragment73.mediaPlayer.getDuration()));
            }

            // Autoplay after end millis
            if (ChapterVersesFragment73.preferences.getBoolean("IsAutoPlay", true))
                if (ChapterEighteenActivity.globalVerse == 63)
                    if (ChapterVersesFragment73.mediaPlayer != null)
                        ChapterVersesFragment73.startPlayback();
        }
    }
}
