/*
 * Waits out a countdown and then, if a validated network is present, creates the shared
 * MediaPlayer of ChapterVersesFragment179 from its static audioUrl when none exists yet and shows
 * its length. It then starts playback if autoplay is on and ChapterNineActivity.currentPage is 14.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class AutoPlayTimerOne  extends CountDownTimer {
    public final ChapterVersesFragment179 fragment;

    public AutoPlayTimerOne(ChapterVersesFragment179 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        // Without a network nothing happens at all: no player is created and autoplay is skipped.
        if (fragment.isNetworkAvailable(fragment.getContext())) {

        if (ChapterVersesFragment179.mediaPlayer == null) {
            ChapterVersesFragment179.mediaPlayer = MediaPlayer.create(fragment.getContext(), (Uri.parse(ChapterVersesFragment179.audioUrl)));
            // MediaPlayer.create returns null when the source cannot be prepared, so the length is
            // only shown for a real player.
            if (ChapterVersesFragment179.mediaPlayer != null) {
                int duration = ChapterVersesFragment179.mediaPlayer.getDuration();
                ChapterVersesFragment179.totalDurationView.setText(ChapterVersesFragment179.formatTime(duration));
            }
        }
        // Check if autoplay is enabled and play the verse audio
        if (ChapterVersesFragment179.preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 14 ) {
            if (ChapterVersesFragment179.mediaPlayer != null) {
                ChapterVersesFragment179.startPlayback(); // Start playing the current verse's audio
            }
        }
    }}
}
