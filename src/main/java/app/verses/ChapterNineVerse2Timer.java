/*
 * Triggers loading and autoplay of a verse's audio once a countdown finishes. With a network
 * present it lazily creates the static mediaPlayer of ChapterNineVerseFragment4 from audioUrl and
 * writes its duration into totalDurationView. It then calls playVerse only when autoplay is
 * enabled and ChapterNineActivity.currentPage is 2.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineVerse2Timer extends CountDownTimer {
    /**
     * Used only for isNetworkAvailable and getContext; everything else is static fragment state.
     */
    public final ChapterNineVerseFragment4 chapterNineVerseFragment4;


    public ChapterNineVerse2Timer(ChapterNineVerseFragment4 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterNineVerseFragment4 = fragment;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        if (this.chapterNineVerseFragment4.isNetworkAvailable(chapterNineVerseFragment4.getContext())) {

            // An existing player is reused, and the duration label is updated only for a new one;
            // MediaPlayer.create returns null on failure, which skips the label.
            if (ChapterNineVerseFragment4.mediaPlayer == null) {
                ChapterNineVerseFragment4.mediaPlayer = MediaPlayer.create(chapterNineVerseFragment4.getContext(), Uri.parse(ChapterNineVerseFragment4.audioUrl));
                if (ChapterNineVerseFragment4.mediaPlayer != null) {
                    ChapterNineVerseFragment4.totalDurationView.setText(ChapterNineVerseFragment4.formatTime(ChapterNineVerseFragment4.mediaPlayer.getDuration()));
                }

            }

            // A missing "IsAutoPlay" key counts as enabled.
            if (ChapterNineVerseFragment4.preferences.getBoolean("IsAutoPlay", true)) {
                // currentPage is sampled at finish, so the user must still be on page 2.
                if (ChapterNineActivity.currentPage == 2) {
                    if (ChapterNineVerseFragment4.mediaPlayer != null) {

                        ChapterNineVerseFragment4.playVerse();
                    }
                }
            }
        }
    }
}
