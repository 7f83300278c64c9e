/*
 * A CountDownTimer that acts only on finish. If the network is up, it creates
 * ChapterVersesFragment241's shared player when absent and writes its duration to
 * totalDurationText. It then starts playback when autoplay is enabled and chapter sixteen is still
 * on verse 15.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenVerse15Timer extends CountDownTimer {

    public final ChapterVersesFragment241 fragment;

    public ChapterSixteenVerse15Timer(ChapterVersesFragment241 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Reading the current verse at finish time means autoplay is dropped if the user changed
        // verses during the countdown. A null result from MediaPlayer.create also skips both
        // steps.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment241.mediaPlayer == null) {
                ChapterVersesFragment241.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment241.audioUrl));
                if (ChapterVersesFragment241.mediaPlayer != null)
                    ChapterVersesFragment241.totalDurationText.setText(ChapterVersesFragment241.formatTime(ChapterVersesFragment241.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment241.preferences.getBoolean("IsAutoPlay", true) && ChapterSixteenActivity.currentVerse == 15) {
                if (ChapterVersesFragment241.mediaPlayer != null) {
                    ChapterVersesFragment241.startPlayback();
                }
            }
        }
    }
}
