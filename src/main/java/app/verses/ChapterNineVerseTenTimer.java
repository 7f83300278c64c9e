/*
 * Waits out a countdown, then prepares the chapter nine verse 10 audio through static fields of
 * ChapterVersesFragment61. It creates the shared mediaPlayer only when none exists and shows its
 * total duration before any autoplay.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineVerseTenTimer extends CountDownTimer {

    public final ChapterVersesFragment61 fragment;

    public ChapterNineVerseTenTimer(ChapterVersesFragment61 fragment, long millis, long interval) {
        super(millis, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!fragment.isNetworkAvailable(fragment.getContext())) return;

        if (ChapterVersesFragment61.mediaPlayer == null) {
            // A null result from create leaves mediaPlayer null, so the next finish tries again.
            ChapterVersesFragment61.mediaPlayer = MediaPlayer.create(
                    fragment.getContext(), Uri.parse(ChapterVersesFragment61.audioUrl));
            if (ChapterVersesFragment61.mediaPlayer != null) {
                ChapterVersesFragment61.totalDurationView.setText(ChapterVersesFragment61.formatTime(
                        ChapterVersesFragment61.mediaPlayer.getDuration()));
            }
        }

        // autoPlay runs only when autoplay is on (true by default), currentPage is still 10 and a
        // player was built.
        if (ChapterVersesFragment61.preferences.getBoolean("IsAutoPlay", true)
                && ChapterNineActivity.currentPage == 10
                && ChapterVersesFragment61.mediaPlayer != null) {
            ChapterVersesFragment61.autoPlay();
        }
    }
}
