/*
 * Turns a countdown into a one-shot delay that prepares a verse's audio and may play it.
 * Everything onFinish touches, except the network check and Context, is static on
 * VersePlayerFragment25: the player, its address, the total-duration label and the preferences.
 * The player is made first and the auto-play test comes after, so a player built in the same call
 * can start at once. A failed create leaves the field null, so the next timer to finish tries
 * again.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 30 (VersePlayerFragment25) and may start it; ticks are
 * ignored.
 */
public class ChapterFourSection30AutoPlayTimer extends CountDownTimer {
    /**
     * Gives onFinish the Context for MediaPlayer.create and the connectivity test.
     */
    public final VersePlayerFragment25 fragment;

    public ChapterFourSection30AutoPlayTimer(VersePlayerFragment25 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment25.mediaPlayer == null) {
                VersePlayerFragment25.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment25.audioUrl));
                if (VersePlayerFragment25.mediaPlayer != null) {
                    VersePlayerFragment25.totalDurationView.setText(VersePlayerFragment25.formatTime(VersePlayerFragment25.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 30 is still the current tab.
            if (VersePlayerFragment25.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 30 && VersePlayerFragment25.mediaPlayer != null) {
                VersePlayerFragment25.autoPlay();
            }
        }
    }
}
