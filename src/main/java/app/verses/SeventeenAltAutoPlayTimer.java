/*
 * Finishes a delayed start for ChapterSeventeenFragment2's shared audio. Ticks are ignored. When
 * the countdown ends and a network is available, it creates the static player if none exists and
 * shows its duration. Playback then starts only if the IsAutoPlay preference is on and the
 * activity's current verse is 28.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class SeventeenAltAutoPlayTimer extends CountDownTimer {
    private final ChapterSeventeenFragment2 fragment;
    public SeventeenAltAutoPlayTimer(ChapterSeventeenFragment2 fragment, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterSeventeenFragment2.mediaPlayer == null) {
                // MediaPlayer.create returns null when the player can't be created, so the
                // duration and playback steps check for null.
                ChapterSeventeenFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSeventeenFragment2.audio_url));
                if (ChapterSeventeenFragment2.mediaPlayer != null) {
                    ChapterSeventeenFragment2.totalDurationView.setText(ChapterSeventeenFragment2.formatTime(ChapterSeventeenFragment2.mediaPlayer.getDuration()));
                }
            }
            // The preference defaults to true when unset.
            if (ChapterSeventeenFragment2.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSeventeenActivity.currentVerse == 28) {
                    if (ChapterSeventeenFragment2.mediaPlayer != null) {
                        ChapterSeventeenFragment2.startPlayback();
                    }
                }
            }
        };
    }
}
