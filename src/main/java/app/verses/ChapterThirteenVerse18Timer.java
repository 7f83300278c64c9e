/*
 * When the countdown expires and VerseAudioFragment18 reports a network, creates its shared static
 * player from audioUrl if needed, updates totalDurationView, and may start playback through
 * playVerse.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse18Timer extends CountDownTimer {
    public final VerseAudioFragment18 fragment;

    public ChapterThirteenVerse18Timer(VerseAudioFragment18 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // The fragment reference is final and serves only onFinish's context and network check.
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only onFinish acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Offline, the timer ends without creating or starting anything.
        boolean checkInternet = fragment.isNetworkAvailable(fragment.getContext());

        if (checkInternet) {
            if (VerseAudioFragment18.mediaPlayer == null) {
                VerseAudioFragment18.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment18.audioUrl));
                // Only a newly created, non-null player updates the label; one already in the
                // field is left as it was.
                if (VerseAudioFragment18.mediaPlayer != null)
                    VerseAudioFragment18.totalDurationView.setText(VerseAudioFragment18.formatTime(VerseAudioFragment18.mediaPlayer.getDuration()));
            }

            // An unset preference counts as true.
            boolean isAutoPlay = VerseAudioFragment18.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Requires auto-play on (default true) and currentVerse at 18. The null check covers
                // create returning null on failure.
                if (ChapterThirteenActivity.currentVerse == 18) {
                    if (VerseAudioFragment18.mediaPlayer != null) {
                        VerseAudioFragment18.playVerse();
                    }
                }
            }
        }
    }
}
