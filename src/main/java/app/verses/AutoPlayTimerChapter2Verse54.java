/*
 * Delays audio setup for ChapterVersesFragment307. After start() and the full countdown, onFinish
 * fills the fragment's static mediaPlayer if it is null, writes the formatted duration, then calls
 * autoPlay if all conditions pass. Because a live player is reused, a second timer only repeats
 * the checks and the call.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment307's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerChapter2Verse54 extends CountDownTimer {

    public final ChapterVersesFragment307 fragment;
    public AutoPlayTimerChapter2Verse54(ChapterVersesFragment307 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment307.mediaPlayer == null) {
                ChapterVersesFragment307.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment307.audioUrl));
                if (ChapterVersesFragment307.mediaPlayer != null) {
                    // getDuration gives milliseconds, and formatTime turns them into the label
                    // text. This runs only for a newly built player, never for one already
                    // present.
                    ChapterVersesFragment307.totalDurationView.setText(ChapterVersesFragment307.formatTime(ChapterVersesFragment307.mediaPlayer.getDuration()));
                }
            }
            if (ChapterVersesFragment307.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 54
                    && ChapterVersesFragment307.mediaPlayer != null) {
                ChapterVersesFragment307.autoPlay();
            }
        }
    }
}
