/*
 * Bridges a delayed start to ChapterVersesFragment214. Every field it reads or writes is static on
 * that class, and the given instance is used only for its isInternetAvailable check and its
 * Context. Because the player field is shared, whichever of this timer or the fragment creates it
 * first, the other reuses it. preferences is read without a null check, so the fragment must have
 * set it before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

// After a short delay, loads the verse audio and auto-plays it if this verse is the current one.
public class ChapterThirteenVerse8AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment214 fragment;

    /**
     * millisInFuture and countDownInterval pass unchanged to CountDownTimer. Nothing runs until
     * start() is called, and cancel() stops onFinish from firing.
     */
    public ChapterThirteenVerse8AutoPlayTimer(ChapterVersesFragment214 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Offline, the timer ends without loading or playing anything.
        if (fragment.isInternetAvailable(fragment.getContext())) {
            // A player is created only when the shared static one is null, so an earlier load is
            // reused. The duration label is set only for a newly created player.
            if (ChapterVersesFragment214.mediaPlayer == null) {
                ChapterVersesFragment214.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment214.audioUrl));
                // Without braces, only the following setText line belongs to this check, so a
                // failed create leaves the label as it was.
                if (ChapterVersesFragment214.mediaPlayer != null)
                    ChapterVersesFragment214.totalDurationView.setText(ChapterVersesFragment214.formatTime(ChapterVersesFragment214.mediaPlayer.getDuration()));
            }

            // Autoplay needs the IsAutoPlay preference, which defaults to true, and
            // ChapterThirteenActivity.currentVerse equal to 8.
            if ((ChapterVersesFragment214.preferences.getBoolean("IsAutoPlay", true)) && ChapterThirteenActivity.currentVerse == 8) {
                if (ChapterVersesFragment214.mediaPlayer != null) {
                    ChapterVersesFragment214.startPlayback();
                }
            }
        }
    }
}
