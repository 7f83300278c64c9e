/*
 * After the delay given to its constructor, readies the audio of VersePlayerFragment153 and may
 * start it through startPlayback, using that class's static player, URL, duration text and
 * preferences. The fragment is held only for the network check and as the Context for
 * MediaPlayer.create. Because the player is built before the autoplay test, it is left ready for a
 * later tap when autoplay is skipped.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterNineVerse1Timer extends CountDownTimer {
    public final VersePlayerFragment153 fragment;

    public ChapterNineVerse1Timer(VersePlayerFragment153 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 1.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment153.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so the duration can be
                // shown at once.
                VersePlayerFragment153.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment153.audioUrl));
                if (VersePlayerFragment153.mediaPlayer != null)
                    VersePlayerFragment153.totalDurationText.setText(VersePlayerFragment153.formatTime(VersePlayerFragment153.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment153.preferences.getBoolean("IsAutoPlay", true)) {
                // currentPage is read when the delay ends, so moving off page 1 during the delay
                // prevents autoplay.
                if (ChapterNineActivity.currentPage == 1) {
                    if (VersePlayerFragment153.mediaPlayer != null) {
                        VersePlayerFragment153.startPlayback();
                    }
                }
            }
        }
    }
}
