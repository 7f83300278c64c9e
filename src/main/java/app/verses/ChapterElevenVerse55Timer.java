/*
 * Once the countdown finishes, checks the network via ChapterVersesFragment245 and, if online,
 * creates the fragment's shared static player from audioUrl when none exists, writes its length
 * through formatDuration, and may start it with playVerse.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse55Timer extends CountDownTimer {
    public final ChapterVersesFragment245 fragment;

    public ChapterElevenVerse55Timer(ChapterVersesFragment245 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // The fragment gives onFinish its context and network check; the timer holds no other
        // state.
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // If no network is reported, nothing is created or started.
        boolean checkInternet = fragment.isNetworkAvailable(fragment.getContext());

        if (checkInternet) {
            // Initialize the media player
            if (ChapterVersesFragment245.mediaPlayer == null) {
                ChapterVersesFragment245.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment245.audioUrl));
                // create returns null on failure, so the label is set only for a real new player;
                // an existing one keeps its label.
                if (ChapterVersesFragment245.mediaPlayer != null)
                    ChapterVersesFragment245.totalDurationText.setText(ChapterVersesFragment245.formatDuration(ChapterVersesFragment245.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = ChapterVersesFragment245.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Starts playback only with auto-play on (default true) and currentVerse at 55. The
                // null check covers create returning null.
                if (ChapterElevenActivity.currentVerse == 55) {
                    if (ChapterVersesFragment245.mediaPlayer != null) {
                        ChapterVersesFragment245.playVerse();
                    }
                }
            }
        }
    }
}
