package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * Waits timerPlay ms, then plays the verse once; onTick does nothing, so countDown1 only sets the
 * tick interval.
 */
public class ChapterFourVerse38AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment58 player;

    public ChapterFourVerse38AutoPlayTimer(ChapterVersesFragment58 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isInternetAvailable(player.getContext())){
            // The shared static player is reused if it already exists.
            if (ChapterVersesFragment58.mediaPlayer == null) {
                ChapterVersesFragment58.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(ChapterVersesFragment58.audioUrl));
                if (ChapterVersesFragment58.mediaPlayer != null)
                    ChapterVersesFragment58.totalDurationText.setText(ChapterVersesFragment58.formatTime(ChapterVersesFragment58.mediaPlayer.getDuration()));
            }
            // Auto-play defaults to on when the key is unset.
            if (ChapterVersesFragment58.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if page 38 is still current when the timer ends.
                if (ChapterFourActivity.currentPage == 38) {
                    if (ChapterVersesFragment58.mediaPlayer != null)
                        ChapterVersesFragment58.playVerse();
                }
            }
        }
    }
}
