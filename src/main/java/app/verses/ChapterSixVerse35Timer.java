/*
 * A one-shot CountDownTimer that, when it finishes, tries to load and auto-play the verse audio
 * held in the static fields of ChapterVersesFragment265. Only onFinish does any work; ticks are
 * ignored, so the interval just sets how often an empty callback runs. The fragment reference is
 * used only to check the network and to get a Context for MediaPlayer.create.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixVerse35Timer extends CountDownTimer {

    public final ChapterVersesFragment265 fragment;

    public ChapterSixVerse35Timer(ChapterVersesFragment265 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens and nothing retries. A missing player is created, and playAudio
        // runs only with IsAutoPlay (default true) and ChapterSixActivity.currentVerse equal
        // to 35.
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (isNetworkAvailable) {
            // MediaPlayer.create returns a prepared player, or null on failure. The duration text
            // is filled only on success, and the null check below keeps playAudio from running on
            // a failed load.
            if (ChapterVersesFragment265.mediaPlayer == null) {
                ChapterVersesFragment265.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment265.audioUrl));
                if (ChapterVersesFragment265.mediaPlayer != null)
                    ChapterVersesFragment265.totalDurationText.setText(ChapterVersesFragment265.formatTime(ChapterVersesFragment265.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment265.prefs.getBoolean("IsAutoPlay", true) &&
                    ChapterSixActivity.currentVerse == 35) {
                if (ChapterVersesFragment265.mediaPlayer != null) {
                    ChapterVersesFragment265.playAudio();
                }
            }
        }
    }
}
