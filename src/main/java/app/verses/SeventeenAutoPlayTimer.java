/*
 * Runs once its countdown ends to set up VerseFragment18's shared player. With a network
 * available, it creates the static player if missing and shows its duration. It then calls
 * autoPlay only when IsAutoPlay is on and ChapterSeventeenActivity's current verse is 14.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class SeventeenAutoPlayTimer extends CountDownTimer {
    private final VerseFragment18 fragment;
    public SeventeenAutoPlayTimer(VerseFragment18 fragment, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment18.mediaPlayer == null) {
                // MediaPlayer.create gives null on failure, hence the null checks before reading
                // the duration and before autoPlay.
                VerseFragment18.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment18.audioUrl));
                if (VerseFragment18.mediaPlayer != null) {
                    VerseFragment18.totalDurationText.setText(VerseFragment18.formatTime(VerseFragment18.mediaPlayer.getDuration()));
                }
            }
            // An unset preference counts as auto-play on.
            if (VerseFragment18.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSeventeenActivity.currentVerse == 14) {
                    if (VerseFragment18.mediaPlayer != null) {
                        VerseFragment18.autoPlay();
                    }
                }
            }
        };
    }
}
