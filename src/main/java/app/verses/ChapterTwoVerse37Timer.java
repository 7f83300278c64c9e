package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * All work happens once, when the countdown ends; ticks do nothing.
 */
public class ChapterTwoVerse37Timer extends CountDownTimer {
    public final ChapterVersesFragment204 chapterVersesFragment204;


    public ChapterTwoVerse37Timer(ChapterVersesFragment204 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterVersesFragment204 = fragment;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        if (this.chapterVersesFragment204.isNetworkAvailable(chapterVersesFragment204.k())) {

            // ER is created only while null, so an existing instance is reused. MediaPlayer.create
            // returns null on failure, and then the duration label keeps its old text.
            if (ChapterVersesFragment204.ER == null) {
                ChapterVersesFragment204.ER = MediaPlayer.create(chapterVersesFragment204.k(), Uri.parse(ChapterVersesFragment204.TRACK_37));
                if (ChapterVersesFragment204.ER != null) {
                    ChapterVersesFragment204.tv_total_duration2.setText(ChapterVersesFragment204.formatTime(ChapterVersesFragment204.ER.getDuration()));
                }

            }

            // Plays only if "IsAutoPlay" is on (on when unset) and activeChapter still equals 37
            // when the timer ends.
            if (ChapterVersesFragment204.PF.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.activeChapter == 37) {
                    if (ChapterVersesFragment204.ER != null) {

                        ChapterVersesFragment204.startPlayback();
                    }
                }
            }
        }
    }
}
