/*
 * Holds back the first audio load for VersePlayerFragment23 until the countdown ends. The work
 * runs entirely on that class's static fields: mediaPlayer, audioUrl, totalDurationView and prefs.
 * Those fields must already be set when onFinish runs.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VersePlayerFragment23's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class VersePlayerTimer23 extends CountDownTimer {

    public final VersePlayerFragment23 fragment;
    public VersePlayerTimer23(VersePlayerFragment23 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // The fragment is kept for its network check and its Context.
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
            // create prepares synchronously and returns null on failure, so the label is left
            // unchanged in that case.
            if (VersePlayerFragment23.mediaPlayer == null) {
                VersePlayerFragment23.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment23.audioUrl));
                if (VersePlayerFragment23.mediaPlayer != null)
                    VersePlayerFragment23.totalDurationView.setText(VersePlayerFragment23.formatTime(VersePlayerFragment23.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment23.prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 46
                    && VersePlayerFragment23.mediaPlayer != null) {
                // CountDownTimer calls onFinish on the looper of the thread that created the
                // timer, so playback starts there.
                VersePlayerFragment23.startPlayback();
            }
        }
    }
}
