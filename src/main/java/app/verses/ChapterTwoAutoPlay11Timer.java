/*
 * Finishes a single countdown by making sure ChapterVersesFragment173's static MediaPlayer exists
 * for audioUrl, displaying its duration, and starting playback for verse 11 when auto-play is on.
 * The fragment contributes its context and its hasInternet check; everything about the player is
 * shared static state of that class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlay11Timer extends CountDownTimer {

    public final ChapterVersesFragment173 fragment;

    public ChapterTwoAutoPlay11Timer(ChapterVersesFragment173 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.hasInternet(fragment.getContext())) {
            if (ChapterVersesFragment173.mediaPlayer == null) {
                ChapterVersesFragment173.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment173.audioUrl));
                // MediaPlayer.create returns null on failure, so the label is only filled when a
                // player was actually made.
                if (ChapterVersesFragment173.mediaPlayer != null)
                    ChapterVersesFragment173.totalDurationView.setText(ChapterVersesFragment173.formatTime(ChapterVersesFragment173.mediaPlayer.getDuration()));
            }

            if (ChapterVersesFragment173.preferences.getBoolean("IsAutoPlay", true)) {

                // Plays only if currentVerse is still 11, so a timer left over after a swipe
                // stays silent.
                if (ChapterTwoActivity.currentVerse == 11 && ChapterVersesFragment173.mediaPlayer != null) {
                    ChapterVersesFragment173.startPlayback();
                }
            }
        }
    }
}
