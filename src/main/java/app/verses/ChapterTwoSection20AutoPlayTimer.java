/*
 * Waits out a countdown, then lazily builds ChapterVersesFragment37's shared static player from
 * its audioUrl and writes the track length into totalDurationView. Apart from the passed
 * fragment's context and network check, it reads and writes only static fields of that class.
 * Those views and preferences must therefore be assigned before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment37's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoSection20AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment37 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoSection20AutoPlayTimer(ChapterVersesFragment37 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment37.mediaPlayer == null) {
                ChapterVersesFragment37.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment37.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then both
                // the duration label and autoplay are skipped.
                if (ChapterVersesFragment37.mediaPlayer != null)
                    ChapterVersesFragment37.totalDurationView.setText(ChapterVersesFragment37.formatTime(ChapterVersesFragment37.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment37.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 20
                    && ChapterVersesFragment37.mediaPlayer != null) {
                ChapterVersesFragment37.startPlayback();
            }
        }
    }
}
