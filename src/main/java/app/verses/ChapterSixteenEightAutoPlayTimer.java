/*
 * Waits out the countdown, then, with a validated network, creates the fragment's static player if
 * none exists and writes its length to the duration label. Playback is started only when the
 * IsAutoPlay setting allows it and chapter sixteen's current verse equals 8.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenEightAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment169 fragment;

    public ChapterSixteenEightAutoPlayTimer(ChapterVersesFragment169 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment169.mediaPlayer == null) {
                // create either returns a prepared player or null, so the duration is read only
                // inside the non-null branch.
                ChapterVersesFragment169.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment169.audioUrl));
                if (ChapterVersesFragment169.mediaPlayer != null)
                    ChapterVersesFragment169.totalDurationText.setText(ChapterVersesFragment169.formatTime
                            (ChapterVersesFragment169.mediaPlayer.getDuration()));
            }
            // currentVerse is compared at the moment the countdown ends. A timer that finishes
            // after the reader moved to another verse therefore only loads the audio.
            if (ChapterVersesFragment169.sharedPreferences.getBoolean("IsAutoPlay", true) && ChapterSixteenActivity.currentVerse == 8) {
                if (ChapterVersesFragment169.mediaPlayer != null) {
                    ChapterVersesFragment169.startPlayback();
                }
            }
        }
    }
}
