/*
 * Waits out a delay as a CountDownTimer and acts only in onFinish. If the given fragment reports a
 * network, it loads ChapterVersesFragment131's shared static MediaPlayer from that class's
 * audioUrl and may start it through ChapterVersesFragment131.startPlayback. The instance is used
 * only for its network check and Context, while the player, totalDurationText and preferences are
 * static on ChapterVersesFragment131. preferences is read unchecked and must be set before the
 * countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for ChapterVersesFragment131's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterThreeAutoPlay37Timer extends CountDownTimer {

    public final ChapterVersesFragment131 fragment;
    /**
     * Both durations pass straight to CountDownTimer, so nothing happens until start() is called,
     * and cancel() keeps onFinish from running.
     */
    public ChapterThreeAutoPlay37Timer(ChapterVersesFragment131 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment131.mediaPlayer == null) {
                ChapterVersesFragment131.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment131.audioUrl));
                if (ChapterVersesFragment131.mediaPlayer != null)
                    ChapterVersesFragment131.totalDurationText.setText(ChapterVersesFragment131.formatTime(ChapterVersesFragment131.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment131.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 37
                    && ChapterVersesFragment131.mediaPlayer != null) {
                ChapterVersesFragment131.startPlayback();
            }
        }
    }
}
