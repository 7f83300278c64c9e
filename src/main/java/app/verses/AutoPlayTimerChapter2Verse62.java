/*
 * Serves ChapterVersesFragment312 as a one-shot delay. Once the countdown ends, a connectivity
 * check gates creating the static player from audioUrl, setting durationView, and possibly calling
 * startPlayback. The fragment field is used only for its context and its network check; all other
 * state lives in the fragment's static members.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment312's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerChapter2Verse62 extends CountDownTimer {

    public final ChapterVersesFragment312 fragment;
    /**
     * countDownInterval has no effect on the result because onTick is empty. The work happens
     * once, about millisInFuture milliseconds after start().
     */
    public AutoPlayTimerChapter2Verse62(ChapterVersesFragment312 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment312.player == null) {
                ChapterVersesFragment312.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment312.audioUrl));
                if (ChapterVersesFragment312.player != null) {
                    ChapterVersesFragment312.durationView.setText(ChapterVersesFragment312.formatTime(ChapterVersesFragment312.player.getDuration()));
                }
            }
            if (ChapterVersesFragment312.prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 62
                    && ChapterVersesFragment312.player != null) {
                ChapterVersesFragment312.startPlayback();
            }
        }
    }
}
