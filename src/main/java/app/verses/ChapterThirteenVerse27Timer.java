/*
 * A one-shot countdown tied to ChapterVersesFragment300. When the fragment's isNetworkAvailable
 * check passes, it creates the static player if missing and writes its length into durationText.
 * It then calls startPlayback when prefs has IsAutoPlay on (default true) and
 * ChapterThirteenActivity.currentVerse is 27.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse27Timer extends CountDownTimer {
    /**
     * Used only for the Context and the availability check.
     */
    public final ChapterVersesFragment300 fragment;

    public ChapterThirteenVerse27Timer(ChapterVersesFragment300 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio when the delay ends and auto-plays it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Creates a player only when none is held, so a leftover one is kept.
            if (ChapterVersesFragment300.mediaPlayer == null) {
                ChapterVersesFragment300.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment300.audioUrl));
                // create returns null on failure, so neither the duration nor playback follows.
                if (ChapterVersesFragment300.mediaPlayer != null)
                    ChapterVersesFragment300.durationText.setText(ChapterVersesFragment300.formatTime(ChapterVersesFragment300.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment300.prefs.getBoolean("IsAutoPlay", true)) {
                // Evaluated when the delay ends, so leaving the verse meanwhile cancels the
                // auto-play.
                if (ChapterThirteenActivity.currentVerse == 27) {
                    if (ChapterVersesFragment300.mediaPlayer != null) {
                        ChapterVersesFragment300.startPlayback();
                    }
                }
            }
        }
    }
}
