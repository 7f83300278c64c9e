/*
 * After a countdown, builds ChapterVersesFragment134's static MediaPlayer, shows its length and
 * may call playVerse. The fragment instance supplies only a Context and the network check. The
 * player, audioUrl, totalDurationText and preferences are static, so a built player is reused by
 * later runs and other instances.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment134's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoAutoPlay8Timer extends CountDownTimer {

    /**
     * Used only for getContext() and isNetworkAvailable.
     */
    public final ChapterVersesFragment134 fragment;
    /**
     * The delay is millisInFuture; for example, 1000 gives one onFinish a second after start().
     * countDownInterval only paces the empty onTick.
     */
    public ChapterTwoAutoPlay8Timer(ChapterVersesFragment134 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment134.mediaPlayer == null) {
                // create prepares synchronously, so getDuration right after returns milliseconds.
                ChapterVersesFragment134.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment134.audioUrl));
                if (ChapterVersesFragment134.mediaPlayer != null)
                    ChapterVersesFragment134.totalDurationText.setText(ChapterVersesFragment134.formatTime(ChapterVersesFragment134.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment134.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 8
                    && ChapterVersesFragment134.mediaPlayer != null) {
                // playVerse acts on the class's shared player, not on this timer's fragment.
                ChapterVersesFragment134.playVerse();
            }
        }
    }
}
