/*
 * Bridges a delay to the audio of VersePlayerFragment88, whose player, audio address, duration
 * label and preferences are static and so shared by all instances of that class. An existing
 * player is reused without refreshing its duration text; a new one is created from audioUrl only
 * when the field is null.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 11 (VersePlayerFragment88) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveAutoPlay11Timer extends CountDownTimer {
    /**
     * Used for its network test and Context, not for audio state.
     */
    public final VersePlayerFragment88 fragment;

    /**
     * The work waits millisInFuture; countDownInterval only paces the empty onTick.
     */
    public ChapterFiveAutoPlay11Timer(VersePlayerFragment88 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment88.mediaPlayer == null) {
                VersePlayerFragment88.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment88.audioUrl));
                if (VersePlayerFragment88.mediaPlayer != null) {
                    VersePlayerFragment88.totalDurationText.setText(VersePlayerFragment88.formatTime(VersePlayerFragment88.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 11 is still the current tab.
            if (VersePlayerFragment88.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 11 && VersePlayerFragment88.mediaPlayer != null) {
                // Offline, this is never reached.
                VersePlayerFragment88.startPlayback();
            }
        }
    }
}
