/*
 * After a delay, prepares verse audio for VersePlayerFragment50 and may start it. onFinish checks
 * the network through the held fragment, builds the static mediaPlayer from the static audioUrl
 * when none exists, puts its duration in totalDurationView, then calls playVerse if the autoplay
 * preference and ChapterElevenActivity.currentVerse allow. Player, preferences and views are
 * static fields of VersePlayerFragment50, so one player serves both.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterElevenVerse19AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment50 fragment;

    /**
     * Passed to CountDownTimer unchanged; since ticks do nothing, millisInFuture alone sets the
     * delay.
     */
    public ChapterElevenVerse19AutoPlayTimer(VersePlayerFragment50 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 19.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment50.mediaPlayer == null) {
                VersePlayerFragment50.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment50.audioUrl));
                // create returns null when it cannot prepare the source.
                if (VersePlayerFragment50.mediaPlayer != null)
                    VersePlayerFragment50.totalDurationView.setText(VersePlayerFragment50.formatTime(VersePlayerFragment50.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment50.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 19) {
                    if (VersePlayerFragment50.mediaPlayer != null) {
                        VersePlayerFragment50.playVerse();
                    }
                }
            }
        }
    }
}
