/*
 * Delays loading and autoplay of the audio held in VersePlayerFragment61's static fields. Ticks do
 * nothing; when the countdown ends, the timer creates the shared MediaPlayer if one is missing and
 * may start it. The static preferences and totalDurationView must be assigned before the countdown
 * finishes, because both are dereferenced here.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse1Timer extends CountDownTimer {

    public final VersePlayerFragment61 fragment;

    public ChapterElevenVerse1Timer(VersePlayerFragment61 fragment, long millisInFuture, long countDownInterval) {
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
            // The player is created at most once and reused afterwards. MediaPlayer.create returns
            // null when the source cannot be prepared, so the duration label is updated only on
            // success.
            if (VersePlayerFragment61.mediaPlayer == null) {
                VersePlayerFragment61.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment61.audioUrl));
                if (VersePlayerFragment61.mediaPlayer != null)
                    VersePlayerFragment61.totalDurationView.setText(VersePlayerFragment61.formatTime(VersePlayerFragment61.mediaPlayer.getDuration()));
            }

            boolean autoPlay = VersePlayerFragment61.preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on, and playback starts only if
            // ChapterElevenActivity.currentVerse is still 1 when the delay ends.
            if (autoPlay && ChapterElevenActivity.currentVerse == 1 && VersePlayerFragment61.mediaPlayer != null) {
                VersePlayerFragment61.startPlayback();
            }
        }
    }
}
