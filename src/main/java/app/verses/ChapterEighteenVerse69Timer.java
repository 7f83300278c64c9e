/*
 * A one-shot countdown for ChapterVersesFragment297. When it ends and isNetworkAvailable passes,
 * it fills the fragment's static mediaPlayer if empty and writes the duration into
 * totalDurationText. It then calls startAutoPlay when IsAutoPlay is on (default true) and
 * ChapterEighteenActivity.globalVerse is 69. Every piece of state it touches is a static field of
 * that fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse69Timer extends CountDownTimer {
    /**
     * Gives the Context and the availability check; nothing else is read from the instance.
     */
    public final ChapterVersesFragment297 fragment;
    public ChapterEighteenVerse69Timer(ChapterVersesFragment297 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio when the delay ends and auto-plays it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Only fills an empty player, so one left from before is reused.
            if (ChapterVersesFragment297.mediaPlayer == null) {
                ChapterVersesFragment297.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment297.audioUrl));
                // create returns null on failure; the duration is written only for a real player.
                if (ChapterVersesFragment297.mediaPlayer != null)
                    ChapterVersesFragment297.totalDurationText.setText(ChapterVersesFragment297.formatTime(ChapterVersesFragment297.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment297.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 69) {
                    if (ChapterVersesFragment297.mediaPlayer != null) {
                        ChapterVersesFragment297.startAutoPlay();
                    }
                }
            }
        }
    }
}
