package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * Starts verse audio once timerPlay ms elapse. onTick does nothing, so countDown1 only sets the
 * tick interval.
 */
public class ChapterFiveVerse27AutoPlayTimer extends CountDownTimer {

    public final VerseFragment24 player;

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // The shared static player is created only when missing.
            if (VerseFragment24.mediaPlayer == null) {
                VerseFragment24.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(VerseFragment24.audioUrl));
                if (VerseFragment24.mediaPlayer != null)
                    VerseFragment24.totalDurationText.setText(VerseFragment24.formatTime(VerseFragment24.mediaPlayer.getDuration()));
            }
            // Auto-play counts as on by default.
            if (VerseFragment24.prefs.getBoolean("IsAutoPlay", true)) {
                // Plays only if the load index is still 27 when the timer ends.
                if (ChapterFiveActivity.currentLoadIndex == 27) {
                    if (VerseFragment24.mediaPlayer != null)
                        VerseFragment24.startPlayback();
                }
            }
        }
    }

    public ChapterFiveVerse27AutoPlayTimer(VerseFragment24 player2, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player2;
    }
}
