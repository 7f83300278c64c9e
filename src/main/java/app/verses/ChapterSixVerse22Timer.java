/*
 * After the delay given to its constructor, readies the audio of ChapterSixVerse22Fragment and may
 * start it through startPlayback, working only through that class's static player, URL, duration
 * view and preferences. The held fragment supplies the network check and the Context for
 * MediaPlayer.create. Because the player is built before the autoplay test, it stays ready for a
 * later tap when autoplay does not run.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

/**
 * At the end of the delay, readies the audio of verse 22 (ChapterSixVerse22Fragment) and may start it; ticks are
 * ignored.
 */
public class ChapterSixVerse22Timer extends CountDownTimer {
    public final ChapterSixVerse22Fragment fragment;

    /**
     * millisInFuture sets the delay before onFinish; countDownInterval only paces the ignored
     * ticks.
     */
    public ChapterSixVerse22Timer(ChapterSixVerse22Fragment fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterSixVerse22Fragment.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so the duration can be
                // shown straight away.
                ChapterSixVerse22Fragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSixVerse22Fragment.audioUrl));
                if (ChapterSixVerse22Fragment.mediaPlayer != null) {
                    ChapterSixVerse22Fragment.totalDurationView.setText(ChapterSixVerse22Fragment.formatTime(ChapterSixVerse22Fragment.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 22 is still the current tab.
            if (ChapterSixVerse22Fragment.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 22 && ChapterSixVerse22Fragment.mediaPlayer != null) {
                ChapterSixVerse22Fragment.startPlayback();
            }
        }
    }
}
