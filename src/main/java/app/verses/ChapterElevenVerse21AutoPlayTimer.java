package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Starts verse audio once timerPlay ms have passed; the empty onTick means countDown1 only sets
 * the tick interval.
 */
public class ChapterElevenVerse21AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment39 player;

    public ChapterElevenVerse21AutoPlayTimer(VersePlayerFragment39 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // The static player is shared, so an existing one is kept and reused.
            if (VersePlayerFragment39.mediaPlayer == null) {
                VersePlayerFragment39.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(VersePlayerFragment39.audioUrl));
                if (VersePlayerFragment39.mediaPlayer != null)
                    VersePlayerFragment39.totalDurationText.setText(VersePlayerFragment39.formatTime(VersePlayerFragment39.mediaPlayer.getDuration()));
            }
            // An unset IsAutoPlay counts as true.
            if (VersePlayerFragment39.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if chapterStep is still 21 when the timer ends.
                if (ChapterElevenActivity.chapterStep == 21) {
                    if (VersePlayerFragment39.mediaPlayer != null)
                        VersePlayerFragment39.playVerse();
                }
            }
        }
    }
}
