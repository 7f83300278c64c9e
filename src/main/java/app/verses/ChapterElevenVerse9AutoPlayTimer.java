package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Fires once after timerPlay ms to start this verse's audio; onTick is empty, so countDown1 only
 * sets the tick interval.
 */
public class ChapterElevenVerse9AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment38 player;

    public ChapterElevenVerse9AutoPlayTimer(VersePlayerFragment38 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // The player is static and shared, so it is created only when none exists yet.
            if (VersePlayerFragment38.mediaPlayer == null) {
                VersePlayerFragment38.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(VersePlayerFragment38.audioUrl));
                if (VersePlayerFragment38.mediaPlayer != null)
                    VersePlayerFragment38.totalDurationText.setText(VersePlayerFragment38.formatTime(VersePlayerFragment38.mediaPlayer.getDuration()));
            }
            // A missing IsAutoPlay key counts as on.
            if (VersePlayerFragment38.prefs.getBoolean("IsAutoPlay", true)) {
                // Skips playback if the user has moved off verse 9 before the timer ends.
                if (ChapterElevenActivity.chapterStep == 9) {
                    if (VersePlayerFragment38.mediaPlayer != null)
                        VersePlayerFragment38.startPlayback();
                }
            }
        }
    }
}
