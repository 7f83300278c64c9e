/*
 * Acts as a one-shot delay for ChapterVersesFragment306. Once started and run out, it loads the
 * fragment's static MediaPlayer from audioUrl if none exists, shows its length in
 * totalDurationView and may call startPlayback. A player left by an earlier run is reused, and its
 * label is not rewritten.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class AutoPlayTimerChapter15Verse3 extends CountDownTimer {

    public final ChapterVersesFragment306 fragment;

    /**
     * Only millisInFuture decides when the work runs. With 2000 and 1000, the empty onTick may run
     * in between, and the real work runs about two seconds after start().
     */
    public AutoPlayTimerChapter15Verse3(ChapterVersesFragment306 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment306.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment306.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment306.audioUrl));
                if (ChapterVersesFragment306.mediaPlayer != null) {
                    ChapterVersesFragment306.totalDurationView.setText(ChapterVersesFragment306.formatTime(ChapterVersesFragment306.mediaPlayer.getDuration()));
                }
            }
            // Creation comes before this read, so the duration shows even when autoplay is off or
            // the verse has changed.
            boolean auto = ChapterVersesFragment306.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 3; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 3 && ChapterVersesFragment306.mediaPlayer != null) {
                ChapterVersesFragment306.startPlayback();
            }
        }
    }
}
