package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Only onFinish acts; the tick interval is unused.
 */
public class ChapterTwoAutoPlayTimer67 extends CountDownTimer {

    public final ChapterTwoVerseFragment67 fragment;

    public ChapterTwoAutoPlayTimer67(ChapterTwoVerseFragment67 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // No network means no player and no playback.
        if(fragment.isNetworkAvailable(fragment.k())){
            if (ChapterTwoVerseFragment67.player == null) {
                // create returns null on failure, so the label is set only for a real player.
                ChapterTwoVerseFragment67.player = MediaPlayer.create(fragment.k(), Uri.parse(ChapterTwoVerseFragment67.audioUrl));
                if (ChapterTwoVerseFragment67.player != null) {
                    ChapterTwoVerseFragment67.totalDurationView.setText(ChapterTwoVerseFragment67.formatTime(ChapterTwoVerseFragment67.player.getDuration() ));
                }
            }
            boolean chapterSixty7 = ChapterTwoVerseFragment67.prefs.getBoolean("IsAutoPlay", true);
            // The flag holds the autoplay setting, on by default; activeChapter must still be 67.
            if (chapterSixty7 && ChapterTwoActivity.activeChapter == 67 && ChapterTwoVerseFragment67.player != null) {
                ChapterTwoVerseFragment67.startPlayback();
            }
        }
    }

}
