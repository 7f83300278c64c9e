/*
 * Turns a countdown into one delayed action for ChapterVersesFragment309. When it ends, onFinish
 * checks the network, creates the class's static mediaPlayer from audioUrl if it is null, writes
 * the length into totalDurationText and may call startPlayback. Since that player is static, it
 * stays set after this timer is done.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 24 (ChapterVersesFragment309) and may start it; ticks are
 * ignored.
 */
public class AutoPlayTimerChapter5Verse24 extends CountDownTimer {
    public final ChapterVersesFragment309 fragment;

    public AutoPlayTimerChapter5Verse24(ChapterVersesFragment309 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // The held fragment supplies both the network check and the context that
        // MediaPlayer.create uses below.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVersesFragment309.mediaPlayer == null) {
                ChapterVersesFragment309.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment309.audioUrl));
                if (ChapterVersesFragment309.mediaPlayer != null) {
                    ChapterVersesFragment309.totalDurationText.setText(ChapterVersesFragment309.formatTime(ChapterVersesFragment309.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 24 is still the current tab.
            if (ChapterVersesFragment309.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 24 && ChapterVersesFragment309.mediaPlayer != null) {
                // Reached only with a non-null player, whether it was made just now or left from
                // before.
                ChapterVersesFragment309.startPlayback();
            }
        }
    }
}
