/*
 * Does its work once, when the countdown ends, and does nothing on ticks. It works only through
 * the static player, URL, duration view and preferences of ChapterVersesFragment2. Without network
 * it does nothing and does not retry.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

// Loads the verse audio after a short delay and starts it when auto-play is on.
public class ChapterOneVerse15Timer extends CountDownTimer {
    public final ChapterVersesFragment2 fragment;

    public ChapterOneVerse15Timer(ChapterVersesFragment2 fragment, long startTime, long interval) {
        super(startTime, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // A player the fragment already holds is reused. MediaPlayer.create returns null on
            // failure, so the duration is shown only for a real player.
            if (ChapterVersesFragment2.mediaPlayer == null) {
                ChapterVersesFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment2.audioUrl));
                if (ChapterVersesFragment2.mediaPlayer != null)
                    ChapterVersesFragment2.totalDurationView.setText(ChapterVersesFragment2.formatTime(ChapterVersesFragment2.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment2.preferences.getBoolean("IsAutoPlay", true);
            // Auto-play defaults to on when unset, and playback starts only if verse 15 is still
            // current when the timer ends.
            if (isAutoPlay && ChapterOneActivity.currentVerse == 15) {
                if (ChapterVersesFragment2.mediaPlayer != null) {
                    ChapterVersesFragment2.startPlayback();
                }
            }
        }
    }
}
