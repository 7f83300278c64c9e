/*
 * Delays the loading of VersePlayerFragment91's audio. When the countdown started by start() ends,
 * onFinish checks the network, creates the class's static mediaPlayer if needed, writes its length
 * into totalDurationText and may call startPlayback. A player that already exists is reused as is.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 2 (VersePlayerFragment91) and may start it; ticks are
 * ignored.
 */
public class AutoPlayTimerFive2 extends CountDownTimer {
    public final VersePlayerFragment91 fragment;

    /**
     * countDownInterval only paces the empty onTick.
     */
    public AutoPlayTimerFive2(VersePlayerFragment91 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment91.mediaPlayer == null) {
                // MediaPlayer.create returns a prepared player or null; the null checks that
                // follow handle both outcomes.
                VersePlayerFragment91.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment91.audioUrl));
                if (VersePlayerFragment91.mediaPlayer != null) {
                    VersePlayerFragment91.totalDurationText.setText(VersePlayerFragment91.formatTime(VersePlayerFragment91.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 2 is still the current tab.
            if (VersePlayerFragment91.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 2 && VersePlayerFragment91.mediaPlayer != null) {
                VersePlayerFragment91.startPlayback();
            }
        }
    }
}
