/*
 * Once the countdown expires and the network check passes, this timer ensures
 * VersePlayerFragment160's static MediaPlayer exists and shows its duration. It then calls play()
 * when autoplay is enabled and ChapterFourActivity.currentPage equals 15. State is shared only
 * through those static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer15 extends CountDownTimer {
    public final VersePlayerFragment160 fragment;

    public ChapterFourAutoPlayTimer15(VersePlayerFragment160 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment160.mediaPlayer == null) {
                // create returns a prepared player or null. Null skips the label and, later,
                // playback.
                VersePlayerFragment160.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment160.audioUrl));
                if (VersePlayerFragment160.mediaPlayer != null) {
                    VersePlayerFragment160.totalDurationText.setText(VersePlayerFragment160.formatTime(VersePlayerFragment160.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on when the key was never stored. Requiring currentPage == 15
            // keeps a timer that outlives a page change silent.
            if (VersePlayerFragment160.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 15) {
                    if (VersePlayerFragment160.mediaPlayer != null) {
                        VersePlayerFragment160.play();
                    }
                }
            }
        }
    }

    /**
     * No work per tick.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
