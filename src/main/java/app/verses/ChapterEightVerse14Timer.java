/*
 * Starts a verse's audio on its own once a countdown ends; ticks do nothing. On finish, and only
 * when the fragment reports a network, it creates the static player of VersePlayerFragment114 from
 * that class's audioUrl if none exists, shows its duration, then starts playback if the IsAutoPlay
 * preference (default true) is on and ChapterEightActivity.currentVerse is 14.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightVerse14Timer extends CountDownTimer {
    public final VersePlayerFragment114 fragment;

    public ChapterEightVerse14Timer(VersePlayerFragment114 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Auto-play audio when online and this verse is the current one
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment114.mediaPlayer == null) {
                VersePlayerFragment114.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment114.audioUrl));
                // MediaPlayer.create returns null when it fails, so the duration is shown only on
                // success and the later null check then skips playback.
                if (VersePlayerFragment114.mediaPlayer != null) {
                    VersePlayerFragment114.totalDurationView.setText(VersePlayerFragment114.formatTime(VersePlayerFragment114.mediaPlayer.getDuration()));
                }
            }

            boolean isAutoPlay = VersePlayerFragment114.prefs.getBoolean("IsAutoPlay", true);
            // A countdown that ends after the user has moved to another verse leaves the audio
            // silent.
            boolean isCurrentVerse = ChapterEightActivity.currentVerse == 14;

            if (isAutoPlay && isCurrentVerse) {
                if (VersePlayerFragment114.mediaPlayer != null) {
                    VersePlayerFragment114.startPlayback();
                }
            }
        }
    }
}
