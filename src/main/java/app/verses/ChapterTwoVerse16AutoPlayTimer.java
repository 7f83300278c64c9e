package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Fires once after timerPlay ms to play this verse; the empty onTick means countDown1 only sets
 * the tick interval.
 */
public class ChapterTwoVerse16AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment41 player;

    public ChapterTwoVerse16AutoPlayTimer(VersePlayerFragment41 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // Only a null static player is replaced; an existing one is reused.
            if (VersePlayerFragment41.mediaPlayer == null) {
                VersePlayerFragment41.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(VersePlayerFragment41.audioUrl));
                if (VersePlayerFragment41.mediaPlayer != null)
                    VersePlayerFragment41.totalDurationView.setText(VersePlayerFragment41.formatTime(VersePlayerFragment41.mediaPlayer.getDuration()));
            }
            // IsAutoPlay counts as true when unset.
            if (VersePlayerFragment41.pref.getBoolean("IsAutoPlay", true)) {
                // Plays only if activeChapter is still 16.
                if (ChapterTwoActivity.activeChapter == 16) {
                    if (VersePlayerFragment41.mediaPlayer != null)
                        VersePlayerFragment41.startPlayback();
                }
            }
        }
    }
}
