/*
 * After a delay, builds ChapterVersesFragment77's static MediaPlayer from its audioUrl, shows its
 * length and may start it. Only the Context and the network check come from the fragment instance.
 * The player, label and preferences are class-level, shared by every instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for ChapterVersesFragment77's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterThreeVerse9AutoPlayTimer extends CountDownTimer {

    /**
     * Used only for the Context and the network check.
     */
    public final ChapterVersesFragment77 fragment;
    /**
     * The delay is millisInFuture; for example, 3000 gives one onFinish about three seconds after
     * start(). countDownInterval only paces the empty onTick.
     */
    public ChapterThreeVerse9AutoPlayTimer(ChapterVersesFragment77 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment77.mediaPlayer == null) {
                // The synchronous prepare inside create means the duration read just below is
                // already known, in milliseconds.
                ChapterVersesFragment77.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment77.audioUrl));
                if (ChapterVersesFragment77.mediaPlayer != null)
                    ChapterVersesFragment77.totalDurationText.setText(ChapterVersesFragment77.formatTime(ChapterVersesFragment77.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment77.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 9
                    && ChapterVersesFragment77.mediaPlayer != null) {
                // Reached only after creation has been tried, so a player made in this same call
                // can start at once.
                ChapterVersesFragment77.startPlayback();
            }
        }
    }
}
