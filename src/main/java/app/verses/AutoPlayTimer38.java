/*
 * Waits out a countdown that does nothing per tick, then prepares and possibly starts verse audio
 * through the static player state of ChapterVersesFragment242. This only happens when that
 * fragment reports a network.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer38 extends CountDownTimer {

    public final ChapterVersesFragment242 fragment;

    /**
     * The fragment is kept so that onFinish can run its network check and use its context after
     * the countdown ends.
     */
    public AutoPlayTimer38(ChapterVersesFragment242 chapterVersesFragment242, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = chapterVersesFragment242;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio once the countdown ends and starts it when auto-play applies
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The player is created only if none exists yet, so an existing one is reused in
            // whatever state it is in.
            if (ChapterVersesFragment242.mediaPlayer == null) {
                ChapterVersesFragment242.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment242.audioUrl));
                // MediaPlayer.create returns null when the source cannot be prepared, so the
                // duration is left unset in that case.
                if (ChapterVersesFragment242.mediaPlayer != null) {
                    ChapterVersesFragment242.durationView.setText(ChapterVersesFragment242.formatTime(ChapterVersesFragment242.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on when the preference is missing, and it also needs
            // ChapterEighteenActivity.globalVerse to be exactly 55.
            if (ChapterVersesFragment242.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterEighteenActivity.globalVerse == 55) {
                if (ChapterVersesFragment242.mediaPlayer != null) {
                    ChapterVersesFragment242.startPlayback();
                }
            }
        }
    }

}
