/*
 * When the delay expires, verse 28's audio is prepared and may play. The player, URL, label and
 * prefs are static fields of VersePlayerFragment26, and the current page is
 * ChapterFourActivity.currentPage. The fragment is used only through getContext(), for isOnline
 * and for create.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 28 (VersePlayerFragment26) and may start it; ticks are
 * ignored.
 */
public class ChapterFourSection28AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment26 fragment;

    /**
     * Nothing happens until start() is called; onFinish then fires once after millisInFuture
     * milliseconds.
     */
    public ChapterFourSection28AutoPlayTimer(VersePlayerFragment26 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // If isOnline fails, onFinish leaves everything unchanged.
        if (fragment.isOnline(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (VersePlayerFragment26.player == null) {
                // This runs only when the static player is null; an existing player is reused and
                // its label is not reset.
                VersePlayerFragment26.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment26.audioUrl));
                if (VersePlayerFragment26.player != null) {
                    VersePlayerFragment26.durationText.setText(VersePlayerFragment26.formatTime(VersePlayerFragment26.player.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 28 is still the current tab.
            if (VersePlayerFragment26.prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 28 && VersePlayerFragment26.player != null) {
                // For example, if currentPage is 29 at finish time, 29 != 28, so startPlayback is
                // skipped.
                VersePlayerFragment26.startPlayback();
            }
        }
    }
}
