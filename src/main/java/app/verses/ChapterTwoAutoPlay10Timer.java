/*
 * Waits out a countdown, then loads VersePlayerFragment9's audio into its static player, shows the
 * length and may start it. The instance gives only the Context and network check. The player,
 * audioUrl, totalDurationView and prefs are class fields shared by every instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VersePlayerFragment9's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoAutoPlay10Timer extends CountDownTimer {

    /**
     * Used only for getContext() and isNetworkAvailable.
     */
    public final VersePlayerFragment9 fragment;
    /**
     * Idle until start(). For example, millisInFuture 2000 gives one onFinish about two seconds
     * later; countDownInterval only paces the empty onTick.
     */
    public ChapterTwoAutoPlay10Timer(VersePlayerFragment9 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment9.mediaPlayer == null) {
                // create prepares synchronously, so the duration on the next line is ready, in
                // milliseconds.
                VersePlayerFragment9.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment9.audioUrl));
                if (VersePlayerFragment9.mediaPlayer != null)
                    VersePlayerFragment9.totalDurationView.setText(VersePlayerFragment9.formatTime(VersePlayerFragment9.mediaPlayer.getDuration()));
            }
            // The player is built even if the screen has left verse 10; a later run then finds it
            // and skips create.
            if (VersePlayerFragment9.prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 10
                    && VersePlayerFragment9.mediaPlayer != null) {
                VersePlayerFragment9.startPlayback();
            }
        }
    }
}
