/*
 * After a delay, checks the network and prepares ChapterVersesFragment256's static player, then
 * hands over to startPlayback when autoplay applies. The fragment's getContext() goes to both the
 * network check and MediaPlayer.create. The player, audio address, label and preferences are
 * statics shared with every ChapterVersesFragment256, so a player made earlier is kept.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 6 (ChapterVersesFragment256) and may start it; ticks are
 * ignored.
 */
public class PlayerCountDownTimer extends CountDownTimer {
    public final ChapterVersesFragment256 fragment;

    public PlayerCountDownTimer(ChapterVersesFragment256 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment256.mediaPlayer == null) {
                ChapterVersesFragment256.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment256.audioUrl));
                if (ChapterVersesFragment256.mediaPlayer != null) {
                    ChapterVersesFragment256.totalDurationView.setText(ChapterVersesFragment256.formatTime(ChapterVersesFragment256.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 6 is still the current tab.
            if (ChapterVersesFragment256.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 6 && ChapterVersesFragment256.mediaPlayer != null) {
                ChapterVersesFragment256.startPlayback();
            }
        }
    }
}
