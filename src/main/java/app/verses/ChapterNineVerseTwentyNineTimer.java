/*
 * Waits out a countdown, then readies the chapter nine verse 29 audio held in static fields of
 * ChapterNineVerseFragment. onTick is empty. onFinish exits early without a network, builds the
 * shared mediaPlayer once from audioUrl and writes its formatted length to totalDurationView.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineVerseTwentyNineTimer extends CountDownTimer {

    public final ChapterNineVerseFragment fragment;

    public ChapterNineVerseTwentyNineTimer(ChapterNineVerseFragment fragment, long millis, long interval) {
        super(millis, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!fragment.isNetworkAvailable(fragment.getContext())) return;

        if (ChapterNineVerseFragment.mediaPlayer == null) {
            ChapterNineVerseFragment.mediaPlayer = MediaPlayer.create(
                    fragment.getContext(), Uri.parse(ChapterNineVerseFragment.audioUrl));
            if (ChapterNineVerseFragment.mediaPlayer != null) {
                ChapterNineVerseFragment.totalDurationView.setText(ChapterNineVerseFragment.formatTime(
                        ChapterNineVerseFragment.mediaPlayer.getDuration()));
            }
        }

        // Playback starts only when autoplay is on or unset, the activity's currentPage is still
        // 29 and the player exists; otherwise the player is created but not started.
        if (ChapterNineVerseFragment.preferences.getBoolean("IsAutoPlay", true)
                && ChapterNineActivity.currentPage == 29
                && ChapterNineVerseFragment.mediaPlayer != null) {
            ChapterNineVerseFragment.startPlayback();
        }
    }
}
