/*
 * Waits out a delay as a CountDownTimer whose only work is in onFinish. With a network reported by
 * the given fragment, it fills VersePlayerFragment7's static MediaPlayer from that class's
 * audioUrl and may hand over to VersePlayerFragment7.startPlayback. The fragment instance supplies
 * only the network check and the Context, and everything else is static state on
 * VersePlayerFragment7. Its preferences must be non-null when the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for VersePlayerFragment7's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterThreeAutoPlay25Timer extends CountDownTimer {

    public final VersePlayerFragment7 fragment;
    /**
     * The two durations go unchanged to CountDownTimer, so onFinish runs only after start() and
     * not after cancel().
     */
    public ChapterThreeAutoPlay25Timer(VersePlayerFragment7 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment7.mediaPlayer == null) {
                VersePlayerFragment7.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment7.audioUrl));
                if (VersePlayerFragment7.mediaPlayer != null)
                    VersePlayerFragment7.totalDurationView.setText(VersePlayerFragment7.formatTime(VersePlayerFragment7.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment7.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 25
                    && VersePlayerFragment7.mediaPlayer != null) {
                VersePlayerFragment7.startPlayback();
            }
        }
    }
}
