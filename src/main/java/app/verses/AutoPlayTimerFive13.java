/*
 * Runs ChapterVersesFragment157's audio setup once, after a countdown. The steps are a network
 * check, creation of the static mediaPlayer only when null, the duration label, and a possible
 * startPlayback. The held fragment is used only for its context and network test; the player, URL,
 * label and preferences are static on the class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 13 (ChapterVersesFragment157) and may start it; ticks are
 * ignored.
 */
public class AutoPlayTimerFive13 extends CountDownTimer {
    public final ChapterVersesFragment157 fragment;

    /**
     * millisInFuture is the only delay that matters. For example, 500 runs onFinish about half a
     * second after start(), whatever countDownInterval is.
     */
    public AutoPlayTimerFive13(ChapterVersesFragment157 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVersesFragment157.mediaPlayer == null) {
                ChapterVersesFragment157.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment157.audioUrl));
                if (ChapterVersesFragment157.mediaPlayer != null) {
                    ChapterVersesFragment157.totalDurationView.setText(ChapterVersesFragment157.formatTime(ChapterVersesFragment157.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 13 is still the current tab.
            if (ChapterVersesFragment157.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 13 && ChapterVersesFragment157.mediaPlayer != null) {
                ChapterVersesFragment157.startPlayback();
            }
        }
    }
}
