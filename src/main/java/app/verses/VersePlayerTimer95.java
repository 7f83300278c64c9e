/*
 * Waits a set time and then, if the network is up, gets VersePlayerFragment95's shared player
 * ready and may start its audio. The player is created from audioUrl only when the fragment has
 * none yet, and its length is written to totalDurationView. Playback starts only when the
 * auto-play preference is on, ChapterNineActivity is on page 4, and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class VersePlayerTimer95 extends CountDownTimer {
    /**
     * Supplies the Context and the network check; the player, views and preferences it touches are
     * static members of the fragment's class.
     */
    public final VersePlayerFragment95 fragment;

    /**
     * millisInFuture is the delay before onFinish runs; countDownInterval only paces the ticks,
     * which do nothing.
     */
    public VersePlayerTimer95(VersePlayerFragment95 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 4.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment95.mediaPlayer == null) {
                VersePlayerFragment95.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment95.audioUrl));
                // MediaPlayer.create returns null when the player cannot be made, so the duration
                // is written only for a real player.
                if (VersePlayerFragment95.mediaPlayer != null)
                    VersePlayerFragment95.totalDurationView.setText(VersePlayerFragment95.formatTime(VersePlayerFragment95.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment95.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterNineActivity.currentPage == 4) {
                    // Checked again because creation above may have failed, or an existing player
                    // may have been released to null elsewhere.
                    if (VersePlayerFragment95.mediaPlayer != null) {
                        VersePlayerFragment95.startPlayback();
                    }
                }
            }
        }
    }
}
