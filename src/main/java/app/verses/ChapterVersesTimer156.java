/*
 * Once its countdown ends, checks the network through ChapterVersesFragment156, creates the shared
 * static player from audioUrl if needed, shows its length in totalDurationView, and calls
 * startPlayback when autoplay applies. The player, label and preferences are static, so all
 * instances of that fragment share them. The caller must call start(); construction alone does
 * nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment156's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterVersesTimer156 extends CountDownTimer {

    public final ChapterVersesFragment156 fragment;
    /**
     * millisInFuture sets the delay; countDownInterval only paces the empty onTick.
     */
    public ChapterVersesTimer156(ChapterVersesFragment156 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment156.mediaPlayer == null) {
                ChapterVersesFragment156.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment156.audioUrl));
                if (ChapterVersesFragment156.mediaPlayer != null)
                    ChapterVersesFragment156.totalDurationView.setText(ChapterVersesFragment156.formatTime(ChapterVersesFragment156.mediaPlayer.getDuration()));
            }
            // The player is created before this test, so its length shows even when autoplay is
            // off or another verse is current.
            if (ChapterVersesFragment156.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 18
                    && ChapterVersesFragment156.mediaPlayer != null) {
                ChapterVersesFragment156.startPlayback();
            }
        }
    }
}
