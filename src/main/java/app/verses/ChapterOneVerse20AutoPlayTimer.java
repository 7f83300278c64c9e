/*
 * Delays verse audio for ChapterVersesFragment144, reading and writing that class's static player,
 * duration label and preferences. Once the countdown finishes while online, a missing player is
 * created and its length shown. Playback starts only if IsAutoPlay, defaulting to true, is on and
 * chapter one reports verse 20.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

// After the delay, creates the player and auto-plays if verse 20 is the one shown
public class ChapterOneVerse20AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment144 fragment;

    public ChapterOneVerse20AutoPlayTimer(ChapterVersesFragment144 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        // Without network, the timer ends quietly and leaves any player untouched.
        if (!fragment.isNetworkAvailable(fragment.getContext()))
            return;

        if (ChapterVersesFragment144.mediaPlayer == null) {
            ChapterVersesFragment144.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment144.audioUrl));
            // A null from MediaPlayer.create skips both the label update and the start.
            if (ChapterVersesFragment144.mediaPlayer != null)
                ChapterVersesFragment144.totalDurationText.setText(ChapterVersesFragment144.formatTime(ChapterVersesFragment144.mediaPlayer.getDuration()));
        }

        boolean autoPlay = ChapterVersesFragment144.preferences.getBoolean("IsAutoPlay", true);

        if (autoPlay && ChapterOneActivity.currentVerse == 20) {
            if (ChapterVersesFragment144.mediaPlayer != null)
                ChapterVersesFragment144.startPlayback();
        }

    }
}
