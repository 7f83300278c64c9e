/*
 * Waits out a countdown, and when it finishes with a validated network, creates
 * VersePlayerFragment2's shared player if none exists, shows its duration and may auto-start it.
 * The ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class VerseAutoPlayTimer3 extends CountDownTimer {

    public final VersePlayerFragment2 fragment;

    /**
     * The fragment is kept so its context and network check can be reached when the countdown
     * ends.
     */
    public VerseAutoPlayTimer3(VersePlayerFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment2.mediaPlayer == null) {
                // MediaPlayer.create returns a prepared player, or null on failure, so the
                // duration is shown only when creation worked.
                VersePlayerFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment2.audioUrl));
                if (VersePlayerFragment2.mediaPlayer != null)
                    VersePlayerFragment2.durationView.setText(VersePlayerFragment2.formatTime(VersePlayerFragment2.mediaPlayer.getDuration()));
            }

            // Auto-play needs the preference on (default true) and ChapterTenActivity.currentVerse
            // equal to 38.
            if (VersePlayerFragment2.prefs.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 38) {
                // A failed creation leaves the player null, so auto-start is skipped.
                if (VersePlayerFragment2.mediaPlayer != null)
                    VersePlayerFragment2.autoStartPlayback();
            }
        }
    }
}
