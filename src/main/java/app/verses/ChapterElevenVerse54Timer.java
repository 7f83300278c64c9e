/*
 * Waits out a countdown, then sets up the verse player kept in ChapterVersesFragment273's static
 * fields and may start it through playVerse. Ticks do nothing, and all work runs once in onFinish.
 * It runs only when the fragment reports a network, so offline the countdown ends without creating
 * anything.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse54Timer extends CountDownTimer {

    public final ChapterVersesFragment273 fragment;

    public ChapterElevenVerse54Timer(ChapterVersesFragment273 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An earlier player is reused. A new one fills the duration label only when create
            // succeeded, since create returns null on failure; playback is then skipped too.
            if (ChapterVersesFragment273.mediaPlayer == null) {
                ChapterVersesFragment273.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment273.audioUrl));
                if (ChapterVersesFragment273.mediaPlayer != null)
                    ChapterVersesFragment273.totalDurationView.setText(ChapterVersesFragment273.formatTime(ChapterVersesFragment273.mediaPlayer.getDuration()));
            }

            // Playback starts only with IsAutoPlay on (default true) and currentVerse still at 54,
            // so leaving the verse before the countdown ends skips it.
            if (ChapterVersesFragment273.preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 54) {
                if (ChapterVersesFragment273.mediaPlayer != null) {
                    ChapterVersesFragment273.playVerse();
                }
            }
        }
    }
}
