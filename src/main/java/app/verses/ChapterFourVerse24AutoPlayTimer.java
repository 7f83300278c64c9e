/*
 * Serves as a plain delay: at the end it builds ChapterVersesFragment89's static player if there
 * is none, shows its length, and may start playback. The timer holds the fragment only to check
 * the network and pass a Context. The shared static fields, which are the player, audio address,
 * duration label and preferences, must be assigned before the delay ends. A player kept from an
 * earlier run is reused, and it can be started again by the second condition.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 24 (ChapterVersesFragment89) and may start it; ticks are
 * ignored.
 */
public class ChapterFourVerse24AutoPlayTimer extends CountDownTimer {
    /**
     * Supplies the Context and the network check.
     */
    public final ChapterVersesFragment89 fragment;

    public ChapterFourVerse24AutoPlayTimer(ChapterVersesFragment89 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline the whole method does nothing, so no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVersesFragment89.mediaPlayer == null) {
                ChapterVersesFragment89.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment89.audioUrl));
                if (ChapterVersesFragment89.mediaPlayer != null) {
                    ChapterVersesFragment89.totalDurationText.setText(ChapterVersesFragment89.formatTime(ChapterVersesFragment89.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 24 is still the current tab.
            if (ChapterVersesFragment89.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 24 && ChapterVersesFragment89.mediaPlayer != null) {
                ChapterVersesFragment89.startPlayback();
            }
        }
    }
}
