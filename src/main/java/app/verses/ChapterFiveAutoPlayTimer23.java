/*
 * Starts chapter five verse 23 audio after a delay, using ChapterVersesFragment109's static
 * player, audioUrl, duration label and preferences. onTick is empty, so all work happens once in
 * onFinish. Nothing is created or played unless the fragment's network check passes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlayTimer23 extends CountDownTimer {
    public final ChapterVersesFragment109 fragment;

    public ChapterFiveAutoPlayTimer23(ChapterVersesFragment109 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment109.mediaPlayer == null) {
                // The player is static and shared, so it is only built when absent;
                // MediaPlayer.create returns null if the source can't be prepared, hence the
                // guard.
                ChapterVersesFragment109.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment109.audioUrl));
                if (ChapterVersesFragment109.mediaPlayer != null) {
                    ChapterVersesFragment109.totalDurationText.setText(ChapterVersesFragment109.formatTime(ChapterVersesFragment109.mediaPlayer.getDuration()));
                }
            }
            // "IsAutoPlay" counts as on when unset, and playback is skipped if the activity moved
            // off verse 23 while the timer ran.
            if (ChapterVersesFragment109.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 23 && ChapterVersesFragment109.mediaPlayer != null) {
                ChapterVersesFragment109.startPlayback();
            }
        }
    }
}
