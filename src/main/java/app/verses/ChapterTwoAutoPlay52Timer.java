/*
 * Holds off loading VersePlayerFragment73's audio until a countdown ends, then sets the duration
 * label and may call autoPlay. The instance supplies only a Context and the network check. The
 * player, audioUrl, totalDurationText and prefs are static, so one player is shared by every run
 * and instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VersePlayerFragment73's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoAutoPlay52Timer extends CountDownTimer {

    /**
     * Read only for its Context and network check.
     */
    public final VersePlayerFragment73 fragment;
    /**
     * onFinish runs once, millisInFuture after start(). For example, 2500 gives about 2.5 seconds;
     * countDownInterval only paces the empty onTick.
     */
    public ChapterTwoAutoPlay52Timer(VersePlayerFragment73 fragment, long millisInFuture, long countDownInterval) {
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
            // A player left by an earlier run skips this block, and the label keeps its old text.
            if (VersePlayerFragment73.mediaPlayer == null) {
                VersePlayerFragment73.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment73.audioUrl));
                if (VersePlayerFragment73.mediaPlayer != null)
                    VersePlayerFragment73.totalDurationText.setText(VersePlayerFragment73.formatTime(VersePlayerFragment73.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment73.prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 52
                    && VersePlayerFragment73.mediaPlayer != null) {
                // autoPlay is called on the class and acts on the shared static player.
                VersePlayerFragment73.autoPlay();
            }
        }
    }
}
