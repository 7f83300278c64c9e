/*
 * Waits out a countdown, then readies and may start the verse audio held in
 * ChapterVersesFragment317's static fields. When the fragment reports a network, a shared
 * MediaPlayer is created from its audioUrl if none exists yet, and its duration is shown. Playback
 * begins only if the IsAutoPlay preference is on or unset and the activity is on verse 5.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class ChapterSeventeenAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment317 fragment;

    public ChapterSeventeenAutoPlayTimer(ChapterVersesFragment317 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks do nothing, so the countdown interval has no visible effect.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment317.mediaPlayer == null) {
                // MediaPlayer.create returns null when creation fails, hence the null check before
                // reading the duration.
                ChapterVersesFragment317.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment317.audioUrl));
                if (ChapterVersesFragment317.mediaPlayer != null)
                    ChapterVersesFragment317.totalDurationText.setText(ChapterVersesFragment317.formatTime(ChapterVersesFragment317.mediaPlayer.getDuration()));
            }

            // Check if autoplay is enabled
            if (ChapterVersesFragment317.sp.getBoolean("IsAutoPlay", true)) {
                // Playback starts only for currentVerse 5, and only if creation produced a
                // player.
                if (ChapterSeventeenActivity.currentVerse == 5 &&
                        ChapterVersesFragment317.mediaPlayer != null) {
                    ChapterVersesFragment317.startPlayback();
                }
            }
        }

    }
}
