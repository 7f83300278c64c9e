/*
 * When the countdown ends and a network is available, this timer creates the fragment's static
 * player on demand and shows its length. It starts playback only if autoplay is enabled and the
 * activity's current verse is 13. Tick callbacks are empty, and the work depends only on static
 * fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class ChapterSeventeenVerse13Timer extends CountDownTimer {
    public final VersePlayerFragment154 fragment;


    public ChapterSeventeenVerse13Timer(VersePlayerFragment154 fragment, long millisInFuture, long countDownInterval) {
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

            // An existing player is kept as it is, so audio that is already loaded or playing is
            // not replaced.
            if (VersePlayerFragment154.mediaPlayer == null) {
                // create gives null on failure, so the duration is shown only when a player was
                // actually built.
                VersePlayerFragment154.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment154.audioUrl));
                if (VersePlayerFragment154.mediaPlayer != null)
                    VersePlayerFragment154.durationView.setText(VersePlayerFragment154.formatTime(VersePlayerFragment154.mediaPlayer.getDuration()));
            }
            // Plays only with autoplay on (the default) and currentVerse 13, checked at finish
            // time, not at start.
            if (VersePlayerFragment154.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterSeventeenActivity.currentVerse == 13) {
                    if (VersePlayerFragment154.mediaPlayer != null) {
                        VersePlayerFragment154.startPlayback();
                    }

                }
            }
        }
    }
}
