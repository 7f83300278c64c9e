/*
 * Waits out a delay, then, when online, gives VersePlayerFragment93 a static player loaded from
 * its audioUrl and may start it with play(). The code uses that class's static mediaPlayer,
 * totalDurationText and preferences, so they must exist when the countdown ends. An existing
 * player is reused untouched.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 31 (VersePlayerFragment93) and may start it; ticks are
 * ignored.
 */
public class VersePlayerTimer93 extends CountDownTimer {
    public final VersePlayerFragment93 fragment;

    public VersePlayerTimer93(VersePlayerFragment93 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Kept for the network check and for the Context passed to MediaPlayer.create.
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, onFinish does nothing, so no player is created and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (VersePlayerFragment93.mediaPlayer == null) {
                VersePlayerFragment93.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment93.audioUrl));
                if (VersePlayerFragment93.mediaPlayer != null) {
                    VersePlayerFragment93.totalDurationText.setText(VersePlayerFragment93.formatTime(VersePlayerFragment93.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 31 is still the current tab.
            if (VersePlayerFragment93.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 31 && VersePlayerFragment93.mediaPlayer != null) {
                // onFinish runs on the looper of the thread that started the timer, so play() is
                // called from there.
                VersePlayerFragment93.play();
            }
        }
    }
}
