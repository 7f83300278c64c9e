/*
 * Delays preparing and autoplaying the audio held in VerseFragment32's static fields. Ticks do
 * nothing; at the finish, and only with a network available, the timer ensures the shared player
 * exists and may start it. The static prefs and totalDurationView must be set before then.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

public class ChapterFifteenVerse19Timer extends CountDownTimer {

    public final VerseFragment32 fragment;

    public ChapterFifteenVerse19Timer(VerseFragment32 fragment, long millisInFuture, long countDownInterval) {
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
            // An existing player is reused. A new one is created from audioUrl, and the duration
            // label is set only if MediaPlayer.create did not return null.
            if (VerseFragment32.mediaPlayer == null) {
                VerseFragment32.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment32.audioUrl));
                if (VerseFragment32.mediaPlayer != null)
                    VerseFragment32.totalDurationView.setText(VerseFragment32.formatTime(VerseFragment32.mediaPlayer.getDuration()));
            }

            boolean autoPlay = VerseFragment32.prefs.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on, and playback starts only if
            // ChapterFifteenActivity.currentVerse still equals 19 when the countdown ends.
            if (autoPlay && ChapterFifteenActivity.currentVerse == 19 && VerseFragment32.mediaPlayer != null) {
                VerseFragment32.startPlayback();
            }
        }
    }
}
