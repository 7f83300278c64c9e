/*
 * Delays auto-play of verse 29 in chapter eleven. It reads and writes only static members of
 * VerseFragment14 (its player, audio URL, totalDurationText label and preferences) and uses the
 * held fragment just for context and connectivity.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse29AutoPlayTimer extends CountDownTimer {
    public final VerseFragment14 fragment;
    /**
     * The delay and tick interval go unchanged to CountDownTimer. Because onTick does nothing, the
     * tick interval has no visible effect.
     */
    public ChapterElevenVerse29AutoPlayTimer(VerseFragment14 fragment, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {}

    // After the delay, loads the verse audio and auto-plays it if this verse is still shown
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment14.mediaPlayer == null) {
                // The player is created only once, since a player built earlier by the fragment or
                // a prior timer is kept. A null result from MediaPlayer.create skips both the
                // label and playback.
                VerseFragment14.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment14.audioUrl));
                if (VerseFragment14.mediaPlayer != null)
                    VerseFragment14.totalDurationText.setText(VerseFragment14.formatTime(VerseFragment14.mediaPlayer.getDuration()));
            }
            // The player is loaded whether or not auto-play is on. An absent IsAutoPlay entry is
            // read as true.
            if (VerseFragment14.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if the activity is still on verse 29 after the delay.
                if (ChapterElevenActivity.currentVerse == 29) {
                    if (VerseFragment14.mediaPlayer != null) {
                        VerseFragment14.startPlayback();
                    }
                }
            }
        }
    }
}
