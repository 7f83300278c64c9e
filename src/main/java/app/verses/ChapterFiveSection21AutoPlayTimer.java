/*
 * Takes the verse 21 audio of ChapterVersesFragment34 from idle to ready, and possibly playing,
 * once a countdown ends. Its work reads three static sources when the timer finishes: the fragment
 * class's player, its preferences and ChapterFiveActivity.currentVerse. Changes made to them
 * during the delay are therefore seen.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 21 (ChapterVersesFragment34) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveSection21AutoPlayTimer extends CountDownTimer {
    /**
     * Used for isNetworkAvailable and as the Context for player creation.
     */
    public final ChapterVersesFragment34 fragment;

    /**
     * millisInFuture sets the wait; countDownInterval paces ticks that are ignored.
     */
    public ChapterFiveSection21AutoPlayTimer(ChapterVersesFragment34 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment34.mediaPlayer == null) {
                ChapterVersesFragment34.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment34.audioUrl));
                if (ChapterVersesFragment34.mediaPlayer != null) {
                    ChapterVersesFragment34.totalDurationText.setText(ChapterVersesFragment34.formatTime(ChapterVersesFragment34.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 21 is still the current tab.
            if (ChapterVersesFragment34.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 21 && ChapterVersesFragment34.mediaPlayer != null) {
                // Example: IsAutoPlay false with currentVerse 21 readies the player, but this call
                // is skipped.
                ChapterVersesFragment34.startPlayback();
            }
        }
    }
}
