package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * One-shot timer that plays the verse after timerPlay ms; the empty onTick means countDown1 only
 * sets the tick interval.
 */
public class ChapterFourVerse25AutoPlayTimer extends CountDownTimer {

    public final VerseFragment25 player;

    public ChapterFourVerse25AutoPlayTimer(VerseFragment25 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isConnected(player.getContext())){
            // A static player is built only if none exists yet.
            if (VerseFragment25.player == null) {
                VerseFragment25.player = MediaPlayer.create(player.getContext(), Uri.parse(VerseFragment25.audioUrl));
                if (VerseFragment25.player != null)
                    VerseFragment25.totalDurationText.setText(VerseFragment25.formatTime(VerseFragment25.player.getDuration()));
            }
            // A missing IsAutoPlay key counts as on.
            if (VerseFragment25.preference.getBoolean("IsAutoPlay", true)) {
                // Plays only if page 25 is still current.
                if (ChapterFourActivity.currentPage == 25) {
                    if (VerseFragment25.player != null)
                        VerseFragment25.autoPlay();
                }
            }
        }
    }
}
