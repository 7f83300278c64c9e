/*
 * Waits out a countdown and then, if the fragment reports a network connection, creates the shared
 * static player of ChapterVersesFragment29 from its audioUrl when none exists and shows the track
 * length. Playback starts only if the auto-play preference is on and
 * ChapterEighteenActivity.globalVerse is 23 when the countdown ends. All player and view state
 * lives in static fields of the fragment, so the timer acts on whichever view last set them.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse23Timer extends CountDownTimer {

    public final ChapterVersesFragment29 fragment;

    public ChapterEighteenVerse23Timer(ChapterVersesFragment29 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment29.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be loaded, so the
                // duration is written only on success and an existing player is reused as it is.
                ChapterVersesFragment29.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment29.audioUrl));
                if (ChapterVersesFragment29.mediaPlayer != null)
                    ChapterVersesFragment29.totalDurationView.setText(ChapterVersesFragment29.formatTime(ChapterVersesFragment29.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment29.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 23 && ChapterVersesFragment29.mediaPlayer != null) {
                ChapterVersesFragment29.playVerse();
            }
        }
    }
}
