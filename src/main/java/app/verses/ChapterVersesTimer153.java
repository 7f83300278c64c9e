/*
 * Once its countdown ends, checks the network through ChapterVersesFragment153, creates the shared
 * static player from audioUrl if needed, shows its length in totalDurationView, and calls
 * startPlayback when autoplay applies. Every instance of that fragment reads the same static
 * player, label and sharedPreferences. The caller must call start(); construction alone does
 * nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for ChapterVersesFragment153's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterVersesTimer153 extends CountDownTimer {

    public final ChapterVersesFragment153 fragment;
    public ChapterVersesTimer153(ChapterVersesFragment153 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment153.mediaPlayer == null) {
                // create prepares the player before returning, so its duration is readable on the
                // next line.
                ChapterVersesFragment153.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment153.audioUrl));
                if (ChapterVersesFragment153.mediaPlayer != null)
                    ChapterVersesFragment153.totalDurationView.setText(ChapterVersesFragment153.formatTime(ChapterVersesFragment153.mediaPlayer.getDuration()));
            }
            // This screen's check uses ChapterThreeActivity.currentPage, read when the countdown
            // ends rather than when it starts.
            if (ChapterVersesFragment153.sharedPreferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 36
                    && ChapterVersesFragment153.mediaPlayer != null) {
                ChapterVersesFragment153.startPlayback();
            }
        }
    }
}
