/*
 * When the delay ends, verse 21's audio is prepared and may play. The player, URL, label and
 * preferences are static members of ChapterVersesFragment140, and the page check reads
 * ChapterFourActivity.currentPage. The fragment is reached only through getContext(), for the
 * network check and for create.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 21 (ChapterVersesFragment140) and may start it; ticks are
 * ignored.
 */
public class ChapterFourAutoPlay21Timer extends CountDownTimer {
    public final ChapterVersesFragment140 fragment;

    /**
     * Nothing runs until start() is called; onFinish then fires once after millisInFuture ms.
     */
    public ChapterFourAutoPlay21Timer(ChapterVersesFragment140 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // If this check fails, the player and label are left as they were.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVersesFragment140.mediaPlayer == null) {
                ChapterVersesFragment140.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment140.audioUrl));
                if (ChapterVersesFragment140.mediaPlayer != null) {
                    // formatDuration receives the player's length in milliseconds.
                    ChapterVersesFragment140.totalDurationView.setText(ChapterVersesFragment140.formatDuration(ChapterVersesFragment140.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 21 is still the current tab.
            if (ChapterVersesFragment140.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 21 && ChapterVersesFragment140.mediaPlayer != null) {
                // Because the player is made before this test, a page change during the delay, say
                // to 22, leaves a prepared but silent player.
                ChapterVersesFragment140.playAudio();
            }
        }
    }
}
