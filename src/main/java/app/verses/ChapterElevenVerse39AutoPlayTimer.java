package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Starts this verse's audio once timerPlay ms have passed. onTick is empty, so countDown1 only
 * sets the tick interval.
 */
public class ChapterElevenVerse39AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment50 player;

    public ChapterElevenVerse39AutoPlayTimer(ChapterVersesFragment50 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // A static player that already exists is reused, not recreated.
            if (ChapterVersesFragment50.mediaPlayer == null) {
                ChapterVersesFragment50.mediaPlayer = MediaPlayer.create(player.getContext(), Uri.parse(ChapterVersesFragment50.audioUrl));
                if (ChapterVersesFragment50.mediaPlayer != null)
                    ChapterVersesFragment50.durationView.setText(ChapterVersesFragment50.formatTime(ChapterVersesFragment50.mediaPlayer.getDuration()));
            }
            // Auto-play counts as on when IsAutoPlay is unset.
            if (ChapterVersesFragment50.preferences.getBoolean("IsAutoPlay", true)) {
                // Nothing plays if chapterStep has left 39.
                if (ChapterElevenActivity.chapterStep == 39) {
                    if (ChapterVersesFragment50.mediaPlayer != null)
                        ChapterVersesFragment50.autoPlay();
                }
            }
        }
    }
}
