/*
 * Holds ChapterVersesFragment308 so that, once its countdown runs out, it can check connectivity
 * through isInternetAvailable, build the fragment's shared MediaPlayer from audioUrl if missing,
 * show the length and call startAutoPlay. Calling cancel() before the end stops onFinish from
 * running at all, so nothing loads.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment308's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerChapter2Verse41 extends CountDownTimer {

    public final ChapterVersesFragment308 fragment;
    public AutoPlayTimerChapter2Verse41(ChapterVersesFragment308 fragment, long millisInFuture, long countDownInterval) {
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
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (ChapterVersesFragment308.mediaPlayer == null) {
                ChapterVersesFragment308.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment308.audioUrl));
                if (ChapterVersesFragment308.mediaPlayer != null) {
                    ChapterVersesFragment308.totalDurationView.setText(ChapterVersesFragment308.formatTime(ChapterVersesFragment308.mediaPlayer.getDuration()));
                }
            }
            // The verse test reads ChapterTwoActivity.currentVerse at the moment the delay ends. A
            // swipe away during the countdown, for example from 41 to 42, skips playback while the
            // player stays loaded.
            if (ChapterVersesFragment308.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 41
                    && ChapterVersesFragment308.mediaPlayer != null) {
                ChapterVersesFragment308.startAutoPlay();
            }
        }
    }
}
