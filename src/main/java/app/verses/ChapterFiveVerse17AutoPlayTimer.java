package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * One-shot timer that starts this verse's audio after timerPlay ms. Ticks are ignored, so
 * countDown1 only sets the tick interval.
 */
public class ChapterFiveVerse17AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment57 player;

    public ChapterFiveVerse17AutoPlayTimer(ChapterVersesFragment57 player, long timerPlay, long countDown1) {
        super(timerPlay, countDown1);
        this.player = player;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(player.isNetworkAvailable(player.getContext())){
            // A player is built only if the shared static one is null.
            if (ChapterVersesFragment57.mp == null) {
                ChapterVersesFragment57.mp = MediaPlayer.create(player.getContext(), Uri.parse(ChapterVersesFragment57.bandaBaddhaMuktask));
                if (ChapterVersesFragment57.mp != null)
                    ChapterVersesFragment57.totalDurationView.setText(ChapterVersesFragment57.formatTime(ChapterVersesFragment57.mp.getDuration()));
            }
            // An unset IsAutoPlay counts as on.
            if (ChapterVersesFragment57.sp.getBoolean("IsAutoPlay", true)) {
                // Plays only if the load index is still 17.
                if (ChapterFiveActivity.currentLoadIndex == 17) {
                    if (ChapterVersesFragment57.mp != null)
                        ChapterVersesFragment57.startPlayback();
                }
            }
        }
    }
}
