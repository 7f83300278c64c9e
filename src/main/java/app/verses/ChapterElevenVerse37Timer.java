/*
 * Runs a countdown whose only action is at its end: with a network available, it ensures
 * VersePlayerFragment63's shared static MediaPlayer exists and may start it. Ticks do nothing. The
 * static preferences and totalDurationView must already be assigned when onFinish runs, because
 * both are dereferenced without checks.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse37Timer extends CountDownTimer {

    public final VersePlayerFragment63 fragment;

    public ChapterElevenVerse37Timer(VersePlayerFragment63 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean connected = fragment.isNetworkAvailable(fragment.getContext());

        if (connected) {
            // The player is built only when none exists yet. MediaPlayer.create returns null on
            // failure, in which case the label stays unchanged and the null check below skips
            // playback.
            if (VersePlayerFragment63.mediaPlayer == null) {
                VersePlayerFragment63.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment63.audioUrl));
                if (VersePlayerFragment63.mediaPlayer != null)
                    VersePlayerFragment63.totalDurationView.setText(VersePlayerFragment63.formatTime(VersePlayerFragment63.mediaPlayer.getDuration()));
            }

            boolean autoPlay = VersePlayerFragment63.preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on, and playback begins only while
            // ChapterElevenActivity.currentVerse still equals 37 at the moment the timer finishes.
            if (autoPlay && ChapterElevenActivity.currentVerse == 37 && VersePlayerFragment63.mediaPlayer != null) {
                VersePlayerFragment63.startPlayback();
            }
        }
    }
}
