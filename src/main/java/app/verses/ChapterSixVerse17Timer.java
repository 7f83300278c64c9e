/*
 * After the delay given to its constructor, readies the audio of VersePlayerFragment56 and may
 * start it through startPlayback, working only through that class's static player, URL, duration
 * text and preferences. The held fragment supplies the network check and the Context for
 * MediaPlayer.create. The player is built before the autoplay test, so a later tap can reuse it.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

/**
 * At the end of the delay, readies the audio of verse 17 (VersePlayerFragment56) and may start it; ticks are
 * ignored.
 */
public class ChapterSixVerse17Timer extends CountDownTimer {
    public final VersePlayerFragment56 fragment;

    /**
     * millisInFuture is the delay before onFinish; countDownInterval only paces ticks, which are
     * ignored here.
     */
    public ChapterSixVerse17Timer(VersePlayerFragment56 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment56.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so getDuration is
                // readable at once.
                VersePlayerFragment56.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment56.audioUrl));
                if (VersePlayerFragment56.mediaPlayer != null) {
                    VersePlayerFragment56.totalDurationText.setText(VersePlayerFragment56.formatTime(VersePlayerFragment56.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 17 is still the current tab.
            if (VersePlayerFragment56.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 17 && VersePlayerFragment56.mediaPlayer != null) {
                VersePlayerFragment56.startPlayback();
            }
        }
    }
}
