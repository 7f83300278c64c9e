/*
 * After the delay given to its constructor, readies the audio of ChapterVersesFragment38 and may
 * start it through autoPlay, using that class's static player, URL, duration text and preferences.
 * The fragment is held only for the network check and as the Context for MediaPlayer.create. Since
 * the player is built before the autoplay test, a later tap can reuse it when autoplay is off or
 * another page is showing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterNineSection24AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment38 fragment;

    public ChapterNineSection24AutoPlayTimer(ChapterVersesFragment38 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 24.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment38.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so the duration can be
                // read straight away.
                ChapterVersesFragment38.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment38.audioUrl));
                if (ChapterVersesFragment38.mediaPlayer != null)
                    ChapterVersesFragment38.totalDurationText.setText(ChapterVersesFragment38.formatTime(ChapterVersesFragment38.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment38.preferences.getBoolean("IsAutoPlay", true)) {
                // currentPage is read when the delay ends, so moving off page 24 during the delay
                // stops autoplay.
                if (ChapterNineActivity.currentPage == 24) {
                    if (ChapterVersesFragment38.mediaPlayer != null) {
                        ChapterVersesFragment38.autoPlay();
                    }
                }
            }
        }
    }
}
