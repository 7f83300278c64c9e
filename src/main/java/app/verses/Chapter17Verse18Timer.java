/*
 * Fires once when its countdown ends and prepares verse audio for ChapterVersesFragment231,
 * working only through that class's static player, URL, duration view and preferences. onTick is
 * empty, so all the work is in onFinish. Because of this, the fragment must set audioUrl,
 * preferences and totalDurationView before the timer runs out. Playback then starts through
 * autoPlay when the conditions hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class Chapter17Verse18Timer extends CountDownTimer {
    /**
     * Used only to get a context and to run the fragment's network check in onFinish.
     */
    public final ChapterVersesFragment231 fragment;

    public Chapter17Verse18Timer(ChapterVersesFragment231 fragment, long millisInFuture, long countDownInterval) {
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
        // preference (default on) and currentVerse 18.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment231.mediaPlayer == null) {
                ChapterVersesFragment231.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment231.audioUrl));
                if (ChapterVersesFragment231.mediaPlayer != null) {
                    // The total-duration label is filled only when this timer itself creates the
                    // player.
                    ChapterVersesFragment231.totalDurationView.setText(ChapterVersesFragment231.formatTime(ChapterVersesFragment231.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = ChapterVersesFragment231.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSeventeenActivity.currentVerse == 18 && ChapterVersesFragment231.mediaPlayer != null) {
                ChapterVersesFragment231.autoPlay();
            }
        }
    }
}
