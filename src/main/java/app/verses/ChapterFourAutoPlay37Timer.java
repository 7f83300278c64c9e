/*
 * Once the countdown finishes, creates VersePlayerFragment110's static MediaPlayer if missing,
 * sets the duration label, and starts playback for page 37 when auto-play is enabled. onTick is
 * empty.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlay37Timer extends CountDownTimer {

    public final VersePlayerFragment110 fragment;

    public ChapterFourAutoPlay37Timer(VersePlayerFragment110 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment110.mediaPlayer == null) {
                VersePlayerFragment110.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment110.audioUrl));
                // Skipped when create returns null, which it does if the audio source cannot be
                // prepared.
                if (VersePlayerFragment110.mediaPlayer != null)
                    VersePlayerFragment110.totalDurationText.setText(VersePlayerFragment110.formatTime(VersePlayerFragment110.mediaPlayer.getDuration()));
            }

            if (VersePlayerFragment110.prefs.getBoolean("IsAutoPlay", true)) {

                // Guards against playing after the user has paged away from 37 before the
                // countdown ended.
                if (ChapterFourActivity.currentPage == 37 && VersePlayerFragment110.mediaPlayer != null) {
                    VersePlayerFragment110.startPlayback();
                }
            }
        }
    }
}
