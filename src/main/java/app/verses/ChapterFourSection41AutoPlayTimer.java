/*
 * Loads and may start one verse's audio once a countdown ends, with ticks unused. The player,
 * audio address, duration label and preferences are static on VersePlayerFragment24, so one player
 * is shared by all instances of that fragment. The tab check reads ChapterFourActivity.currentPage
 * when the delay ends, not when the timer was built. If the user swipes away during the delay, the
 * player is still created but not started.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 41 (VersePlayerFragment24) and may start it; ticks are
 * ignored.
 */
public class ChapterFourSection41AutoPlayTimer extends CountDownTimer {
    /**
     * Used for its Context and its network check only.
     */
    public final VersePlayerFragment24 fragment;

    public ChapterFourSection41AutoPlayTimer(VersePlayerFragment24 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment24.mediaPlayer == null) {
                VersePlayerFragment24.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment24.audioUrl));
                if (VersePlayerFragment24.mediaPlayer != null) {
                    VersePlayerFragment24.totalDurationView.setText(VersePlayerFragment24.formatTime(VersePlayerFragment24.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 41 is still the current tab.
            if (VersePlayerFragment24.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 41 && VersePlayerFragment24.mediaPlayer != null) {
                VersePlayerFragment24.playVerse();
            }
        }
    }
}
