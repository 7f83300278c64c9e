/*
 * A one-shot CountDownTimer that, when it finishes, tries to load and auto-play the verse audio
 * held in the static fields of ChapterVersesFragment266. Only onFinish does any work; ticks are
 * ignored, so the interval just sets how often an empty callback runs. The fragment reference is
 * used only to check the network and to get a Context for MediaPlayer.create.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixVerse24Timer extends CountDownTimer {

    public final ChapterVersesFragment266 fragment;

    public ChapterSixVerse24Timer(ChapterVersesFragment266 fragment, long millisInFuture, long countDownInterval) {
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
        // 24.
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (isNetworkAvailable) {
            // MediaPlayer.create returns a prepared player, or null on failure. The duration text
            // is filled only on success, and the null check below keeps a failed load from
            // starting playback.
            if (ChapterVersesFragment266.mediaPlayer == null) {
                ChapterVersesFragment266.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment266.audioUrl));
                if (ChapterVersesFragment266.mediaPlayer != null)
                    ChapterVersesFragment266.durationView.setText(ChapterVersesFragment266.formatTime(ChapterVersesFragment266.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment266.preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterSixActivity.currentVerse == 24) {
                if (ChapterVersesFragment266.mediaPlayer != null) {
                    ChapterVersesFragment266.startPlayback();
                }
            }
        }
    }
}
