/*
 * Once its countdown ends, checks the network through ChapterVersesFragment310, creates the shared
 * static player from audioUrl if needed, shows its length in totalDurationView, and calls
 * startPlayback when autoplay applies. The player, label and preferences are static, so all
 * instances of that fragment share them. The caller must call start(); construction alone does
 * nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment310's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class PlayerInitTimer extends CountDownTimer {

    public final ChapterVersesFragment310 fragment;
    public PlayerInitTimer(ChapterVersesFragment310 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment310.mediaPlayer == null) {
                // create prepares the player before returning, so its duration is readable on the
                // next line.
                ChapterVersesFragment310.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment310.audioUrl));
                if (ChapterVersesFragment310.mediaPlayer != null)
                    ChapterVersesFragment310.totalDurationView.setText(ChapterVersesFragment310.formatTime(ChapterVersesFragment310.mediaPlayer.getDuration()));
            }
            // Playback also needs ChapterTwoActivity.currentVerse at 71 when the countdown ends.
            if (ChapterVersesFragment310.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 71
                    && ChapterVersesFragment310.mediaPlayer != null) {
                ChapterVersesFragment310.startPlayback();
            }
        }
    }
}
