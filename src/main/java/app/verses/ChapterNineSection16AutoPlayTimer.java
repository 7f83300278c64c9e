/*
 * After the delay given to its constructor, readies the audio of ChapterVerseFragment3 and may
 * start it through playVerse, using that class's static player, URL, duration text and
 * preferences. The held fragment provides only the network check and the Context for
 * MediaPlayer.create. The player is built before the autoplay test, so it stays ready for a later
 * tap even when autoplay is skipped.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterNineSection16AutoPlayTimer extends CountDownTimer {
    public final ChapterVerseFragment3 fragment;

    public ChapterNineSection16AutoPlayTimer(ChapterVerseFragment3 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 16.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVerseFragment3.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so getDuration is valid
                // on the next line.
                ChapterVerseFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment3.audioUrl));
                if (ChapterVerseFragment3.mediaPlayer != null)
                    ChapterVerseFragment3.totalDurationText.setText(ChapterVerseFragment3.formatTime(ChapterVerseFragment3.mediaPlayer.getDuration()));
            }
            if (ChapterVerseFragment3.preferences.getBoolean("IsAutoPlay", true)) {
                // currentPage is read only when the delay ends, so a page change during the delay
                // prevents autoplay.
                if (ChapterNineActivity.currentPage == 16) {
                    if (ChapterVerseFragment3.mediaPlayer != null) {
                        ChapterVerseFragment3.playVerse();
                    }
                }
            }
        }
    }
}
