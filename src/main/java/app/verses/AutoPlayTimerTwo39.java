/*
 * Waits out the countdown, then loads and may start the verse audio held in
 * ChapterVersesFragment158's static fields. Only the context and network check come from the
 * fragment instance. The player, audio URL, totalDurationText, preferences and startPlayback are
 * static, so the timer acts on whatever that class holds at the moment it finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment158's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerTwo39 extends CountDownTimer {

    public final ChapterVersesFragment158 fragment;
    public AutoPlayTimerTwo39(ChapterVersesFragment158 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment158.mediaPlayer == null) {
                // create gives back a prepared player or null, so the duration is written only
                // when the player exists.
                ChapterVersesFragment158.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment158.audioUrl));
                if (ChapterVersesFragment158.mediaPlayer != null) {
                    ChapterVersesFragment158.totalDurationText.setText(ChapterVersesFragment158.formatTime(ChapterVersesFragment158.mediaPlayer.getDuration()));
                }
            }
            // The null test comes last, so a failed create means nothing is started.
            if (ChapterVersesFragment158.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 39
                    && ChapterVersesFragment158.mediaPlayer != null) {
                ChapterVersesFragment158.startPlayback();
            }
        }
    }
}
