/*
 * Counts down once and does all its work in onFinish. If ChapterEighteenVersesFragment reports a
 * network, it creates that fragment's shared static player from audioUrl when none exists yet,
 * shows the clip's length, and may start playback through the fragment's static startPlayback. The
 * timer touches only the fragment's static fields, apart from the instance check for the network.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer7 extends CountDownTimer {

    /**
     * Held only for its context and its network check; every player and view it touches is a
     * static field of ChapterEighteenVersesFragment.
     */
    public final ChapterEighteenVersesFragment fragment;

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterEighteenVersesFragment.mediaPlayer == null) {
                // MediaPlayer.create returns null when it cannot build a player, so the duration
                // is read only after the null check below.
                ChapterEighteenVersesFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVersesFragment.audioUrl));
                if (ChapterEighteenVersesFragment.mediaPlayer != null) {
                    ChapterEighteenVersesFragment.totalDurationText.setText(ChapterEighteenVersesFragment.formatTime(ChapterEighteenVersesFragment.mediaPlayer.getDuration()));
                }
            }
            // This check runs even when an existing player was found, so a player created
            // elsewhere can also be started here.
            if (ChapterEighteenVersesFragment.preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay needs IsAutoPlay, which is true when unset,
                // ChapterEighteenActivity.globalVerse equal to 9, and a player.
                if (ChapterEighteenActivity.globalVerse == 9 && ChapterEighteenVersesFragment.mediaPlayer != null) {
                    ChapterEighteenVersesFragment.startPlayback();
                }
            }
        }
    }

    public ChapterEighteenAutoPlayTimer7(ChapterEighteenVersesFragment chapterVersesFragment, long startTime, long interval) {
        super(startTime, interval);
        fragment = chapterVersesFragment;
    }

    /**
     * No per-tick work: each interval passes silently and only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
