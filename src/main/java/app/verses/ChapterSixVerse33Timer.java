/*
 * Waits out a delay as a CountDownTimer and does all its work in onFinish. When the given fragment
 * reports a network, it fills VerseAudioFragment7's shared static MediaPlayer from that class's
 * audioUrl, then may hand over to VerseAudioFragment7.startPlayback. The fragment instance
 * supplies only the network check and the Context, and everything else is static state on
 * VerseAudioFragment7. Its preferences field is read without a null check, so it must be set
 * before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

/**
 * At the end of the delay, readies the audio of verse 33 (VerseAudioFragment7) and may start it; ticks are
 * ignored.
 */
public class ChapterSixVerse33Timer extends CountDownTimer {
    public final VerseAudioFragment7 fragment;

    /**
     * Both durations pass unchanged to CountDownTimer, so onFinish runs only after start() and not
     * after cancel().
     */
    public ChapterSixVerse33Timer(VerseAudioFragment7 fragment, long millisInFuture, long countDownInterval) {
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
            if (VerseAudioFragment7.mediaPlayer == null) {
                VerseAudioFragment7.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment7.audioUrl));
                if (VerseAudioFragment7.mediaPlayer != null) {
                    VerseAudioFragment7.totalDurationView.setText(VerseAudioFragment7.formatTime(VerseAudioFragment7.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 33 is still the current tab.
            if (VerseAudioFragment7.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 33 && VerseAudioFragment7.mediaPlayer != null) {
                VerseAudioFragment7.startPlayback();
            }
        }
    }
}
