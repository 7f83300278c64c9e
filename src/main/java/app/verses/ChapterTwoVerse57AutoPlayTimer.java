package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Starts verse audio once after timerPlay ms; the empty onTick means countDown1 only sets the tick
 * interval.
 */
public class ChapterTwoVerse57AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment56 player;

    public ChapterTwoVerse57AutoPlayTimer(ChapterVersesFragment56 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // An existing static player is kept and shared, not recreated.
            if (ChapterVersesFragment56.mediaPlayer == null) {
                ChapterVersesFragment56.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(ChapterVersesFragment56.audioUrl));
                if (ChapterVersesFragment56.mediaPlayer != null)
                    ChapterVersesFragment56.totalDurationView.setText(ChapterVersesFragment56.formatTime(ChapterVersesFragment56.mediaPlayer.getDuration()));
            }
            // Auto-play counts as on when the key is missing.
            if (ChapterVersesFragment56.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if activeChapter still equals 57 when the timer ends.
                if (ChapterTwoActivity.activeChapter == 57) {
                    if (ChapterVersesFragment56.mediaPlayer != null)
                        ChapterVersesFragment56.startPlayback();
                }
            }
        }
    }
}
