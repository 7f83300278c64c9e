/*
 * Holds back the audio setup for one verse until a delay ends, then creates
 * VersePlayerFragment150's static player mp if missing and may start it. The fragment reference
 * serves only isInternetAvailable and getContext. The player, audiourl, timerTextView and
 * preferences are shared static state of that fragment class. timerTextView receives the total
 * length, not a running count.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 32 (VersePlayerFragment150) and may start it; ticks are
 * ignored.
 */
public class ChapterFourVerse32Timer extends CountDownTimer {
    /**
     * Kept for its Context and connectivity test.
     */
    public final VersePlayerFragment150 fragment;

    public ChapterFourVerse32Timer(VersePlayerFragment150 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (VersePlayerFragment150.mp == null) {
                // MediaPlayer.create returns an already prepared player, so getDuration on the
                // next lines is valid right away.
                VersePlayerFragment150.mp = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment150.audiourl));
                if (VersePlayerFragment150.mp != null) {
                    VersePlayerFragment150.timerTextView.setText(VersePlayerFragment150.formatTime(VersePlayerFragment150.mp.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 32 is still the current tab.
            if (VersePlayerFragment150.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 32 && VersePlayerFragment150.mp != null) {
                VersePlayerFragment150.startPlayback();
            }
        }
    }
}
