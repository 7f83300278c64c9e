/*
 * After a delay, prepares verse audio for VerseAudioFragment and may start it. onFinish checks the
 * network through the held fragment, builds the static mediaPlayer from the static audioUrl when
 * none exists, puts its duration in totalDurationView, then calls startPlayback if the autoplay
 * preference and ChapterElevenActivity.currentVerse allow. Player, preferences and views are
 * static on VerseAudioFragment, shared with the fragment.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterElevenVerse4Timer extends CountDownTimer {
    public final VerseAudioFragment fragment;

    /**
     * Passed unchanged to CountDownTimer; with empty ticks, millisInFuture alone sets the delay.
     */
    public ChapterElevenVerse4Timer(VerseAudioFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 4.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseAudioFragment.mediaPlayer == null) {
                VerseAudioFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment.audioUrl));
                // create returns null if the source cannot be prepared.
                if (VerseAudioFragment.mediaPlayer != null)
                    VerseAudioFragment.totalDurationView.setText(VerseAudioFragment.formatTime(VerseAudioFragment.mediaPlayer.getDuration()));
            }
            if (VerseAudioFragment.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 4) {
                    // Repeated since the field may still be null after a failed create.
                    if (VerseAudioFragment.mediaPlayer != null) {
                        VerseAudioFragment.startPlayback();
                    }
                }
            }
        }
    }
}
