/*
 * Delays auto-play of verse 35 in chapter three. It touches only static state of
 * ChapterVersesFragment30 (its player, audioUrl, totalDurationText and preferences) and uses the
 * held fragment for context and the network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeVerse35AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment30 fragment;
    /**
     * The countdown length and tick interval pass unchanged to CountDownTimer. Since onTick is
     * empty, only onFinish matters.
     */
    public ChapterThreeVerse35AutoPlayTimer(ChapterVersesFragment30 fragment, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {}

    // After the delay, loads the verse audio and auto-plays it if this verse is still shown
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment30.mediaPlayer == null) {
                // The player is reused if already created. MediaPlayer.create returns null on
                // failure, which skips the label and playback.
                ChapterVersesFragment30.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment30.audioUrl));
                if (ChapterVersesFragment30.mediaPlayer != null)
                    ChapterVersesFragment30.totalDurationText.setText(ChapterVersesFragment30.formatTime(ChapterVersesFragment30.mediaPlayer.getDuration()));
            }
            // The player is created whether or not auto-play is on. A missing IsAutoPlay entry
            // means on.
            if (ChapterVersesFragment30.preferences.getBoolean("IsAutoPlay", true)) {
                // This fires only if the activity still shows page 35 once the delay has passed,
                // not a page the user moved to.
                if (ChapterThreeActivity.currentPage == 35) {
                    if (ChapterVersesFragment30.mediaPlayer != null) {
                        ChapterVersesFragment30.startPlayback();
                    }
                }
            }
        }
    }
}
