/*
 * Builds the VerseFragment5 player from its static mp3Url once the delay runs out, then calls
 * autoPlay when the sharedPrefs setting and the current verse allow. The player, label and
 * settings are static on VerseFragment5, so the fragment reference is the only state in the timer.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 1 (VerseFragment5) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveAutoPlay1Timer extends CountDownTimer {
    /**
     * Only consulted for connectivity and Context.
     */
    public final VerseFragment5 fragment;

    /**
     * millisInFuture is the delay; countDownInterval only spaces the empty ticks.
     */
    public ChapterFiveAutoPlay1Timer(VerseFragment5 fragment, long millisInFuture, long countDownInterval) {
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
            if (VerseFragment5.mediaPlayer == null) {
                VerseFragment5.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment5.mp3Url));
                if (VerseFragment5.mediaPlayer != null) {
                    VerseFragment5.totalDurationTextView.setText(VerseFragment5.formatTime(VerseFragment5.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 1 is still the current tab.
            if (VerseFragment5.sharedPrefs.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 1 && VerseFragment5.mediaPlayer != null) {
                // Reached only online and with a non-null player, so autoPlay never gets a null
                // player from here.
                VerseFragment5.autoPlay();
            }
        }
    }
}
