/*
 * A CountDownTimer whose ticks do nothing. When it finishes, and only if the network is up, it
 * creates ChapterVersesFragment240's shared player if none exists and shows its duration. It then
 * starts playback when autoplay is enabled and chapter six is still on verse 25.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixVerse25Timer extends CountDownTimer {

    public final ChapterVersesFragment240 fragment;

    public ChapterSixVerse25Timer(ChapterVersesFragment240 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The verse is checked when the countdown ends, so moving on during the wait prevents
        // autoplay. MediaPlayer.create returns null on failure, and both the duration and the
        // playback steps are skipped then.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment240.mediaPlayer == null) {
                ChapterVersesFragment240.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment240.audioUrl));
                if (ChapterVersesFragment240.mediaPlayer != null)
                    ChapterVersesFragment240.totalDurationView.setText(ChapterVersesFragment240.formatTime(ChapterVersesFragment240.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment240.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 25) {
                if (ChapterVersesFragment240.mediaPlayer != null) {
                    ChapterVersesFragment240.startPlayback();
                }
            }
        }
    }
}
