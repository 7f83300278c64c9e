/*
 * Delays the audio setup for chapter 9, verse 26, with ticks unused. At the end it builds
 * ChapterNineVerse26Fragment's static player if missing, shows its length, and may start playback.
 * The fragment serves only the network check and a Context. The player, audio address, duration
 * label and preferences are static fields shared with that class. Those fields must be set before
 * the delay ends, since they are read unguarded.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterNineAutoPlay26Timer extends CountDownTimer {
    /**
     * Provides the Context and isNetworkAvailable; no audio state is kept on the instance.
     */
    public final ChapterNineVerse26Fragment fragment;

    public ChapterNineAutoPlay26Timer(ChapterNineVerse26Fragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 26.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterNineVerse26Fragment.mediaPlayer == null) {
                ChapterNineVerse26Fragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterNineVerse26Fragment.audioUrl));
                // create returns null on failure, so the label is written only when a real player
                // exists, and a null field lets a later timer retry.
                if (ChapterNineVerse26Fragment.mediaPlayer != null)
                    ChapterNineVerse26Fragment.totalDurationView.setText(ChapterNineVerse26Fragment.formatTime(ChapterNineVerse26Fragment.mediaPlayer.getDuration()));
            }
            if (ChapterNineVerse26Fragment.preferences.getBoolean("IsAutoPlay", true)) {
                // currentPage is read when the delay ends, so leaving tab 26 during the wait stops
                // playback but not player creation.
                if (ChapterNineActivity.currentPage == 26) {
                    if (ChapterNineVerse26Fragment.mediaPlayer != null) {
                        ChapterNineVerse26Fragment.startPlayback();
                    }
                }
            }
        }
    }
}
