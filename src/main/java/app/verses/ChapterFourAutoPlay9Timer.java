/*
 * Waits out a delay, then loads one verse's audio and, if auto-play allows, starts it. The timer
 * keeps its fragment only for the network check and a Context. The player, audio address, duration
 * label and preferences are static fields of VersePlayerFragment75, so every instance of that
 * fragment and this timer share one player. Those label and preference fields must already be set
 * when the delay ends, since onFinish reads them without a null check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 9 (VersePlayerFragment75) and may start it; ticks are
 * ignored.
 */
public class ChapterFourAutoPlay9Timer extends CountDownTimer {
    /**
     * Read only in onFinish, for isNetworkAvailable and getContext; no playback state is kept on
     * it.
     */
    public final VersePlayerFragment75 fragment;

    public ChapterFourAutoPlay9Timer(VersePlayerFragment75 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (VersePlayerFragment75.mediaPlayer == null) {
                VersePlayerFragment75.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment75.audioUrl));
                if (VersePlayerFragment75.mediaPlayer != null) {
                    VersePlayerFragment75.totalDurationView.setText(VersePlayerFragment75.formatTime(VersePlayerFragment75.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 9 is still the current tab.
            if (VersePlayerFragment75.prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 9 && VersePlayerFragment75.mediaPlayer != null) {
                VersePlayerFragment75.startPlayback();
            }
        }
    }
}
