/*
 * When the countdown ends with a validated network, creates ChapterNineVerse22Fragment's shared
 * static MediaPlayer from its audioUrl if it is still null and writes the formatted length into
 * its total-duration text. It then starts playback if the IsAutoPlay preference (default true)
 * holds and ChapterNineActivity.currentPage is 22.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class AutoPlayTimerThree  extends CountDownTimer {
    public final ChapterNineVerse22Fragment fragment;

    public AutoPlayTimerThree(ChapterNineVerse22Fragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        // All work sits inside this check, so an offline finish leaves the player null and plays
        // nothing.
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterNineVerse22Fragment.mediaPlayer == null) {
                ChapterNineVerse22Fragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), (Uri.parse(ChapterNineVerse22Fragment.audioUrl)));
                if (ChapterNineVerse22Fragment.mediaPlayer != null) {
                    int duration = ChapterNineVerse22Fragment.mediaPlayer.getDuration();
                    ChapterNineVerse22Fragment.totalDurationText.setText(ChapterNineVerse22Fragment.formatTime(duration));
                }
            }
            // Check if autoplay is enabled and play the verse audio
            if (ChapterNineVerse22Fragment.preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 22 ) {
                // The player is checked again because MediaPlayer.create above returns null on
                // failure.
                if (ChapterNineVerse22Fragment.mediaPlayer != null) {
                    ChapterNineVerse22Fragment.startPlayback(); // Start playing the current verse's audio
                }
            }
        }
    }
}
