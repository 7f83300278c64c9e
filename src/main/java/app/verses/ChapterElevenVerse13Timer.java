/*
 * After a delay, prepares verse audio for VersePlayerFragment148 and may start it. On finish, the
 * held fragment gives the Context and the network check, the static mediaPlayer is built from the
 * static audioUrl when absent and its duration goes to totalDurationText, and autoStartPlayback
 * runs if the preference and ChapterElevenActivity.currentVerse allow. All player, view and
 * preference state is static on the fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterElevenVerse13Timer extends CountDownTimer {
    public final VersePlayerFragment148 fragment;

    /**
     * Both values go straight to CountDownTimer; as onTick is empty, only millisInFuture sets when
     * onFinish runs.
     */
    public ChapterElevenVerse13Timer(VersePlayerFragment148 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 13.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment148.mediaPlayer == null) {
                VersePlayerFragment148.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment148.audioUrl));
                // create yields null if the source cannot be prepared.
                if (VersePlayerFragment148.mediaPlayer != null)
                    VersePlayerFragment148.totalDurationText.setText(VersePlayerFragment148.formatTime(VersePlayerFragment148.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment148.preferences.getBoolean("IsAutoPlay", true)) {
                // currentVerse is read when the delay ends, so a verse change during the wait
                // leaves the player prepared but not started.
                if (ChapterElevenActivity.currentVerse == 13) {
                    if (VersePlayerFragment148.mediaPlayer != null) {
                        VersePlayerFragment148.autoStartPlayback();
                    }
                }
            }
        }
    }
}
