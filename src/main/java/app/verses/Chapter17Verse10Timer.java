/*
 * Fires once when its countdown ends and prepares verse audio for ChapterVersesFragment232,
 * working only through that class's static player, URL, duration view and preferences. onTick is
 * empty, so all the work is in onFinish. Because of this, the fragment must set audioUrl,
 * preferences and totalDurationView before the timer runs out. Playback then starts through
 * startAutoPlay when the conditions hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class Chapter17Verse10Timer extends CountDownTimer {
    /**
     * Used only to get a context and to run the fragment's network check in onFinish.
     */
    public final ChapterVersesFragment232 fragment;

    public Chapter17Verse10Timer(ChapterVersesFragment232 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long milliSec) {

    }

    @Override
    public void onFinish() {
        // Needs a validated connection. A player is created only if none exists, and since
        // MediaPlayer.create can return null, auto-play also requires a non-null player, the
        // preference (default on) and currentVerse 10.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment232.mediaPlayer == null) {
                ChapterVersesFragment232.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment232.audioUrl));
                if (ChapterVersesFragment232.mediaPlayer != null) {
                    // The total-duration label is filled only when this timer itself creates the
                    // player.
                    ChapterVersesFragment232.totalDurationView.setText(ChapterVersesFragment232.formatTime(ChapterVersesFragment232.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = ChapterVersesFragment232.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSeventeenActivity.currentVerse == 10 && ChapterVersesFragment232.mediaPlayer != null) {
                ChapterVersesFragment232.startAutoPlay();
            }
        }
    }
}
