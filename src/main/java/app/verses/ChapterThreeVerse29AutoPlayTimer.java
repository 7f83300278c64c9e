package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * After timerPlay ms this starts the verse audio once. Ticks are ignored, so countDown1 only sets
 * the tick spacing.
 */
public class ChapterThreeVerse29AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment51 player;

    public ChapterThreeVerse29AutoPlayTimer(ChapterVersesFragment51 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        // With no network, onFinish does nothing and nothing retries.
        if(player.isNetworkAvailable(player.getContext())){
            if (ChapterVersesFragment51.mediaPlayer == null) {
                ChapterVersesFragment51.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(ChapterVersesFragment51.audioUrl));
                if (ChapterVersesFragment51.mediaPlayer != null)
                    ChapterVersesFragment51.totalDurationText.setText(ChapterVersesFragment51.formatTime(ChapterVersesFragment51.mediaPlayer.getDuration()));
            }
            // Auto-play counts as on unless explicitly saved off.
            if (ChapterVersesFragment51.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only while page 29 is current.
                if (ChapterThreeActivity.currentPage == 29) {
                    if (ChapterVersesFragment51.mediaPlayer != null)
                        ChapterVersesFragment51.startPlayback();
                }
            }
        }

    }
}
