/*
 * When the countdown ends and the fragment reports a network, this timer creates the fragment's
 * shared static player if none exists and shows its duration. It then starts playback only when
 * autoplay is on and the activity is on verse 11. Ticks do nothing, and all the state it touches
 * lives in static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class ChapterSeventeenVerse11Timer extends CountDownTimer {
    public final ChapterVersesFragment260 fragment;


    public ChapterSeventeenVerse11Timer(ChapterVersesFragment260 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Timer tick (optional)
    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            // An existing player is reused, so a later finish does not replace one that is already
            // loaded.
            if (ChapterVersesFragment260.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be prepared, which is why
                // the next line checks before reading the duration.
                ChapterVersesFragment260.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment260.audioUrl));
                if (ChapterVersesFragment260.mediaPlayer != null)
                    ChapterVersesFragment260.totalDurationView.setText(ChapterVersesFragment260.formatTime(ChapterVersesFragment260.mediaPlayer.getDuration()));
            }
            // Plays only with autoplay on (the default) and currentVerse 11, checked at finish
            // time, not at start.
            if (ChapterVersesFragment260.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSeventeenActivity.currentVerse == 11) {
                    if (ChapterVersesFragment260.mediaPlayer != null) {
                        ChapterVersesFragment260.startPlayback();
                    }

                }
            }
        }
    }
}
