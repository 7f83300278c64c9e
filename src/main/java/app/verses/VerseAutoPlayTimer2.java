/*
 * Waits out a countdown, then readies and may start the verse audio held in
 * VersePlayerFragment178's static fields. When the fragment reports a network, a shared
 * MediaPlayer is created from its audioUrl if none exists yet, and its duration is shown. Autoplay
 * follows only if the IsAutoPlay preference is on or unset and the activity is on verse 12.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class VerseAutoPlayTimer2 extends CountDownTimer {
    public final VersePlayerFragment178 fragment;

    public VerseAutoPlayTimer2(VersePlayerFragment178 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment178.mediaPlayer == null) {
                // MediaPlayer.create returns null when creation fails, hence the null check before
                // reading the duration.
                VersePlayerFragment178.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment178.audioUrl));
                if (VersePlayerFragment178.mediaPlayer != null)
                    VersePlayerFragment178.totalDurationText.setText(VersePlayerFragment178.formatTime(VersePlayerFragment178.mediaPlayer.getDuration()));
            }

            // Check if autoplay is enabled
            if (VersePlayerFragment178.preferences.getBoolean("IsAutoPlay", true)) {
                // Playback starts only for currentVerse 12, and only if creation produced a
                // player.
                if (ChapterSeventeenActivity.currentVerse == 12 &&
                        VersePlayerFragment178.mediaPlayer != null) {
                    VersePlayerFragment178.autoPlay();
                }
            }
        }

    }
}
