/*
 * After the countdown, and only with a network reported by ChapterVersesFragment246, creates that
 * fragment's shared static player from audioUrl when the field is null, shows its formatted
 * duration, and hands it to startPlayback under the auto-play conditions below.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse46Timer extends CountDownTimer {
    public final ChapterVersesFragment246 fragment;

    public ChapterElevenVerse46Timer(ChapterVersesFragment246 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Keeps the fragment so onFinish can use its context and isNetworkAvailable.
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Offline, the countdown ends with no effect and is not restarted.
        boolean checkInternet = fragment.isNetworkAvailable(fragment.getContext());

        if (checkInternet) {
            // A player already in the field is not recreated, and its duration label is left as it
            // is.
            if (ChapterVersesFragment246.mediaPlayer == null) {
                ChapterVersesFragment246.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment246.audioUrl));
                if (ChapterVersesFragment246.mediaPlayer != null)
                    ChapterVersesFragment246.totalDurationView.setText(ChapterVersesFragment246.formatTime(ChapterVersesFragment246.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = ChapterVersesFragment246.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Requires auto-play on (default true) and currentVerse at 46. create returns null
                // on failure, which the player check guards against.
                if (ChapterElevenActivity.currentVerse == 46) {
                    if (ChapterVersesFragment246.mediaPlayer != null) {
                        ChapterVersesFragment246.startPlayback();
                    }
                }
            }
        }
    }
}
