package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Starts verse audio once after timerPlay ms. onTick is empty, so countDown1 only sets the tick
 * interval.
 */
public class ChapterTwoVerse30AutoPlayTimer extends CountDownTimer {

    public final ChapterVerseFragment4 player;

    public ChapterTwoVerse30AutoPlayTimer(ChapterVerseFragment4 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // The static player is created only when none exists.
            if (ChapterVerseFragment4.mediaPlayer == null) {
                ChapterVerseFragment4.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(ChapterVerseFragment4.audioUrl));
                if (ChapterVerseFragment4.mediaPlayer != null)
                    ChapterVerseFragment4.totalDurationView.setText(ChapterVerseFragment4.formatTime(ChapterVerseFragment4.mediaPlayer.getDuration()));
            }
            // A missing IsAutoPlay key counts as on.
            if (ChapterVerseFragment4.preferences.getBoolean("IsAutoPlay", true)) {
                // Skips playback if activeChapter has moved off 30 before the timer ends.
                if (ChapterTwoActivity.activeChapter == 30) {
                    if (ChapterVerseFragment4.mediaPlayer != null)
                        ChapterVerseFragment4.startPlayback();
                }
            }
        }
    }
}
