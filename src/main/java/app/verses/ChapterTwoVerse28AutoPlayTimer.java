package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * After timerPlay ms this starts the verse audio once. Ticks are ignored, so countDown1 only sets
 * the tick interval.
 */
public class ChapterTwoVerse28AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment43 player;

    public ChapterTwoVerse28AutoPlayTimer(VersePlayerFragment43 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // A player is created only when the shared static one is null.
            if (VersePlayerFragment43.mediaPlayer == null) {
                VersePlayerFragment43.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(VersePlayerFragment43.audioUrl));
                if (VersePlayerFragment43.mediaPlayer != null)
                    VersePlayerFragment43.totalDurationText.setText(VersePlayerFragment43.formatTime(VersePlayerFragment43.mediaPlayer.getDuration()));
            }
            // IsAutoPlay counts as true when never saved.
            if (VersePlayerFragment43.pref.getBoolean("IsAutoPlay", true)) {
                // Plays only if activeChapter still equals 28 when the timer ends.
                if (ChapterTwoActivity.activeChapter == 28) {
                    if (VersePlayerFragment43.mediaPlayer != null)
                        VersePlayerFragment43.startPlayback();
                }
            }
        }
    }
}
