/*
 * Waits out a countdown and then, if a validated network is present, creates the shared player in
 * ChapterVersesFragment239 from its audioUrl when none exists, shows its duration, and starts it
 * when auto-play is on and ChapterSixActivity.currentVerse is 42; ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimer37 extends CountDownTimer {
    public final ChapterVersesFragment239 fragment;

    @Override
    public void onTick(long millisUntilFinished) { }

    public AutoPlayTimer37(ChapterVersesFragment239 fragment,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    // After the delay, loads the verse audio and starts it when auto-play is on.
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused rather than replaced.
            if (ChapterVersesFragment239.mediaPlayer == null) {
                ChapterVersesFragment239.mediaPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(ChapterVersesFragment239.audioUrl));
                // create() returns null on failure, and then nothing is shown or started.
                if (ChapterVersesFragment239.mediaPlayer != null)
                    ChapterVersesFragment239.totalDurationText.setText(ChapterVersesFragment239.formatTime(ChapterVersesFragment239.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment239.prefs.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 42 && ChapterVersesFragment239.mediaPlayer != null)
                ChapterVersesFragment239.startPlayback();
        }
    }
}
