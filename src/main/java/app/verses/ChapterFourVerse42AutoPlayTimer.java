package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * One-shot delay of timerPlay ms before the verse audio starts. Ticks are ignored, so countDown1
 * only sets the tick interval.
 */
public class ChapterFourVerse42AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment42 player;

    public ChapterFourVerse42AutoPlayTimer(VersePlayerFragment42 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // An existing shared player is kept, not recreated.
            if (VersePlayerFragment42.mediaPlayer == null) {
                VersePlayerFragment42.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(VersePlayerFragment42.audioUrl));
                if (VersePlayerFragment42.mediaPlayer != null)
                    VersePlayerFragment42.totalDurationView.setText(VersePlayerFragment42.formatTime(VersePlayerFragment42.mediaPlayer.getDuration()));
            }
            // Auto-play counts as on when IsAutoPlay is missing.
            if (VersePlayerFragment42.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if page 42 is still current when the timer ends.
                if (ChapterFourActivity.currentPage == 42) {
                    if (VersePlayerFragment42.mediaPlayer != null)
                        VersePlayerFragment42.startPlayback();
                }
            }
        }
    }
}
