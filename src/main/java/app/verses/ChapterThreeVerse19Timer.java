/*
 * Delays preparing and autoplaying the audio stored in VersePlayerFragment60's static fields.
 * Ticks are ignored; at the finish, and only with a network available, the timer ensures the
 * shared player exists and may start it. The static preferences and totalDurationView must be set
 * before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeVerse19Timer extends CountDownTimer {

    public final VersePlayerFragment60 fragment;

    public ChapterThreeVerse19Timer(VersePlayerFragment60 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment60.mediaPlayer == null) {
                // The player is created only if absent and reused afterwards. Because
                // MediaPlayer.create returns null on failure, the label is set through
                // formatDuration only when creation succeeded.
                VersePlayerFragment60.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment60.audioUrl));
                if (VersePlayerFragment60.mediaPlayer != null)
                    VersePlayerFragment60.totalDurationView.setText(VersePlayerFragment60.formatDuration(VersePlayerFragment60.mediaPlayer.getDuration()));
            }

            boolean autoPlay = VersePlayerFragment60.preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on, and playback starts only if
            // ChapterThreeActivity.currentPage is still 19 when the delay runs out.
            if (autoPlay && ChapterThreeActivity.currentPage == 19 && VersePlayerFragment60.mediaPlayer != null) {
                VersePlayerFragment60.startPlayback();
            }
        }
    }
}
