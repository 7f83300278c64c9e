/*
 * Delays auto-play of verse 4 in chapter fifteen. It acts only through static state of
 * ChapterVersesFragment32: it creates its shared player from audioUrl if absent, fills
 * totalDurationText via formatDuration, and calls startPlayback.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

public class ChapterFifteenVerse4AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment32 fragment;
    /**
     * The held fragment supplies only a context and the network check. Timing is left wholly to
     * CountDownTimer.
     */
    public ChapterFifteenVerse4AutoPlayTimer(ChapterVersesFragment32 fragment, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {}

    // After the delay, loads the verse audio and auto-plays it if this verse is still shown
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment32.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, so the label and the start below are
                // guarded.
                ChapterVersesFragment32.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment32.audioUrl));
                if (ChapterVersesFragment32.mediaPlayer != null)
                    ChapterVersesFragment32.totalDurationText.setText(ChapterVersesFragment32.formatDuration(ChapterVersesFragment32.mediaPlayer.getDuration()));
            }
            // A missing IsAutoPlay entry counts as on. The player is loaded even when auto-play is
            // off.
            if (ChapterVersesFragment32.preferences.getBoolean("IsAutoPlay", true)) {
                // The user may have paged away during the delay. Requiring the activity to still
                // report verse 4 keeps a stale timer silent.
                if (ChapterFifteenActivity.currentVerse == 4) {
                    if (ChapterVersesFragment32.mediaPlayer != null) {
                        ChapterVersesFragment32.startPlayback();
                    }
                }
            }
        }
    }
}
