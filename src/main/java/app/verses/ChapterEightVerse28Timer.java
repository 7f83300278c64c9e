/*
 * Starts a verse's audio on its own once a countdown ends; ticks do nothing. On finish, and only
 * when the fragment reports a validated-style network check as true, it creates the static player
 * of ChapterVersesFragment180 from its audioUrl if none exists, shows the duration, and starts
 * playback when IsAutoPlay (default true) is on and ChapterEightActivity.currentVerse is 28.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightVerse28Timer extends CountDownTimer {
    public final ChapterVersesFragment180 fragment;

    public ChapterEightVerse28Timer(ChapterVersesFragment180 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Auto-play audio when online and this verse is the current one
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (ChapterVersesFragment180.mediaPlayer == null) {
                ChapterVersesFragment180.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment180.audioUrl));
                // MediaPlayer.create yields null on failure, so the duration view is touched only
                // for a real player.
                if (ChapterVersesFragment180.mediaPlayer != null) {
                    ChapterVersesFragment180.totalDurationView.setText(ChapterVersesFragment180.formatTime(ChapterVersesFragment180.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = ChapterVersesFragment180.preferences.getBoolean("IsAutoPlay", true);
            // Checking the current verse here keeps a countdown that outlives a verse change from
            // playing the wrong audio.
            boolean isCurrentVerse = ChapterEightActivity.currentVerse == 28;

            if (isAutoPlay && isCurrentVerse) {
                if (ChapterVersesFragment180.mediaPlayer != null) {
                    ChapterVersesFragment180.startPlayback();
                }
            }
        }
    }
}
