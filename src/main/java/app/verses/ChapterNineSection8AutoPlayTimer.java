/*
 * After the delay given to its constructor, readies the audio of VerseFragment17 and may start it
 * through startPlayback, using that class's static player, URL, duration text and preferences. The
 * held fragment supplies the isOnline check and the Context for MediaPlayer.create. The player is
 * built before the autoplay test, so it stays ready for a later tap.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterNineSection8AutoPlayTimer extends CountDownTimer {
    public final VerseFragment17 fragment;

    public ChapterNineSection8AutoPlayTimer(VerseFragment17 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 8.
        if (fragment.isOnline(fragment.getContext())) {
            if (VerseFragment17.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so getDuration can be
                // read at once.
                VerseFragment17.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment17.audioUrl));
                if (VerseFragment17.mediaPlayer != null)
                    VerseFragment17.totalDurationText.setText(VerseFragment17.formatTime(VerseFragment17.mediaPlayer.getDuration()));
            }
            if (VerseFragment17.preferences.getBoolean("IsAutoPlay", true)) {
                // The page is read when the delay ends, so leaving page 8 during the delay stops
                // autoplay.
                if (ChapterNineActivity.currentPage == 8) {
                    if (VerseFragment17.mediaPlayer != null) {
                        VerseFragment17.startPlayback();
                    }
                }
            }
        }
    }
}
