/*
 * A one-shot CountDownTimer that, when it finishes, tries to load and auto-play the verse audio
 * held in the static fields of ChapterVersesFragment264. Only onFinish does any work; ticks are
 * ignored, so the interval just sets how often an empty callback runs. The fragment reference is
 * used only to check the network and to get a Context for MediaPlayer.create.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixVerse4Timer extends CountDownTimer {

    public final ChapterVersesFragment264 fragment;

    public ChapterSixVerse4Timer(ChapterVersesFragment264 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens and nothing retries. A missing player is created, and auto-play
        // also needs IsAutoPlay (default true) and ChapterSixActivity.currentVerse equal to
        // 4.
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (isNetworkAvailable) {
            // MediaPlayer.create returns a prepared player, or null on failure. The duration text
            // is filled only on success, and the null check below keeps a failed load from
            // starting playback.
            if (ChapterVersesFragment264.mediaPlayer == null) {
                ChapterVersesFragment264.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment264.audioUrl));
                if (ChapterVersesFragment264.mediaPlayer != null)
                    ChapterVersesFragment264.totalDurationText.setText(ChapterVersesFragment264.formatTime(ChapterVersesFragment264.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment264.preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterSixActivity.currentVerse == 4) {
                if (ChapterVersesFragment264.mediaPlayer != null) {
                    ChapterVersesFragment264.startPlayback();
                }
            }
        }
    }
}
