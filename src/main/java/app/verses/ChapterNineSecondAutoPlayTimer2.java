/*
 * Starts the shared player for ChapterNineVerseFragment5 once the countdown ends, and does nothing
 * on each tick. On finish it needs the fragment to report a network. It then builds the fragment's
 * static player from its audio URL when there is none and shows the track length. It calls
 * playVerse only with auto-play on (default true) and the chapter nine activity on page 20.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineSecondAutoPlayTimer2 extends CountDownTimer {
    public final ChapterNineVerseFragment5 fragment;

    public ChapterNineSecondAutoPlayTimer2(ChapterNineVerseFragment5 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterNineVerseFragment5.mediaPlayer == null) {
                ChapterNineVerseFragment5.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterNineVerseFragment5.audioUrl));
                // MediaPlayer.create gives null on failure, so the duration text is only set for a
                // real player.
                if (ChapterNineVerseFragment5.mediaPlayer != null)
                    ChapterNineVerseFragment5.totalDurationView.setText(ChapterNineVerseFragment5.formatTime(ChapterNineVerseFragment5.mediaPlayer.getDuration()));
            }

            if (ChapterNineVerseFragment5.preferences.getBoolean("IsAutoPlay", true)) {
                // On any other page the player is prepared here but not started.
                if (ChapterNineActivity.currentPage == 20) {
                    if (ChapterNineVerseFragment5.mediaPlayer != null) {
                        ChapterNineVerseFragment5.playVerse();
                    }
                }
            }
        }

    }
}
