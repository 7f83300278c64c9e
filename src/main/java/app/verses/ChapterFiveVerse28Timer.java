/*
 * Links a delay to the verse 28 audio of VerseFragment63. When the delay ends and the device is
 * online, the static player is created if absent and labeled with its length, then started if
 * autoplay is on and the page still matches. The timer holds no audio state; all of it is static
 * on VerseFragment63.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 28 (VerseFragment63) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveVerse28Timer extends CountDownTimer {
    /**
     * Read only for the network check and Context.
     */
    public final VerseFragment63 fragment;

    /**
     * Only millisInFuture changes behavior.
     */
    public ChapterFiveVerse28Timer(VerseFragment63 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (VerseFragment63.mediaPlayer == null) {
                VerseFragment63.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment63.audioUrl));
                if (VerseFragment63.mediaPlayer != null) {
                    VerseFragment63.totalDurationText.setText(VerseFragment63.formatTime(VerseFragment63.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 28 is still the current tab.
            if (VerseFragment63.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 28 && VerseFragment63.mediaPlayer != null) {
                // Example: currentVerse 27 at finish skips this, leaving a player that is ready
                // but idle.
                VerseFragment63.startPlayback();
            }
        }
    }
}
