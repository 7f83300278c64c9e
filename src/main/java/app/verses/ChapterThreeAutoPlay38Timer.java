/*
 * Waits out a delay as a CountDownTimer and acts only in onFinish. With a network reported by the
 * given fragment, it fills VerseAudioFragment2's static MediaPlayer from that class's audioUrl and
 * may start it through VerseAudioFragment2.startPlayback. The instance is used only for the
 * network check and Context, while the player, durationView and prefs are static on
 * VerseAudioFragment2. prefs is read without a null check, so it must be set before the countdown
 * ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for VerseAudioFragment2's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterThreeAutoPlay38Timer extends CountDownTimer {

    public final VerseAudioFragment2 fragment;
    /**
     * The durations go unchanged to CountDownTimer, so onFinish runs only after start() and not
     * after cancel().
     */
    public ChapterThreeAutoPlay38Timer(VerseAudioFragment2 fragment, long millisInFuture, long countDownInterval) {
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
            if (VerseAudioFragment2.mediaPlayer == null) {
                VerseAudioFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment2.audioUrl));
                if (VerseAudioFragment2.mediaPlayer != null)
                    VerseAudioFragment2.durationView.setText(VerseAudioFragment2.formatTime(VerseAudioFragment2.mediaPlayer.getDuration()));
            }
            if (VerseAudioFragment2.prefs.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 38
                    && VerseAudioFragment2.mediaPlayer != null) {
                VerseAudioFragment2.startPlayback();
            }
        }
    }
}
