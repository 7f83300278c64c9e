/*
 * When its countdown runs out, prepares VerseFragment49's static MediaPlayer if needed, shows the
 * duration, and starts playback for page 33 if auto-play is enabled. Ticks are ignored.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlay33Timer extends CountDownTimer {

    public final VerseFragment49 fragment;

    public ChapterThreeAutoPlay33Timer(VerseFragment49 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment49.mediaPlayer == null) {
                VerseFragment49.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment49.audioUrl));
                if (VerseFragment49.mediaPlayer != null)
                    VerseFragment49.totalDurationText.setText(VerseFragment49.formatTime(VerseFragment49.mediaPlayer.getDuration()));
            }
            // Defaults to true; the player is created above even with auto-play off.
            if (VerseFragment49.preferences.getBoolean("IsAutoPlay", true)) {
                // Only plays if the activity still shows page 33 and create did not return null.
                if (ChapterThreeActivity.currentPage == 33 && VerseFragment49.mediaPlayer != null) {
                    VerseFragment49.startPlayback();
                }
            }
        }
    }
}
