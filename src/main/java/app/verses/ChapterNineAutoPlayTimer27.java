/*
 * Plays chapter nine page 27 audio when a countdown ends, using ChapterNineVersesFragment's static
 * player, URL and preferences. The duration label is filled by that fragment's formatDuration, not
 * formatTime. Nothing runs while offline, and onTick is empty.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineAutoPlayTimer27 extends CountDownTimer {
    public final ChapterNineVersesFragment fragment;

    public ChapterNineAutoPlayTimer27(ChapterNineVersesFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterNineVersesFragment.mediaPlayer == null) {
                // Creation happens only when no shared player exists, and the result may be null
                // if the URL can't be prepared.
                ChapterNineVersesFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterNineVersesFragment.audioUrl));
                if (ChapterNineVersesFragment.mediaPlayer != null) {
                    ChapterNineVersesFragment.totalDurationView.setText(ChapterNineVersesFragment.formatDuration(ChapterNineVersesFragment.mediaPlayer.getDuration()));
                }
            }
            // Autoplay is treated as on unless it was saved as false, and page 27 must still be
            // showing.
            if (ChapterNineVersesFragment.preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 27 && ChapterNineVersesFragment.mediaPlayer != null) {
                ChapterNineVersesFragment.startPlayback();
            }
        }
    }
}
