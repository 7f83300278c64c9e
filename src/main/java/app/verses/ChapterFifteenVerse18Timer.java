/*
 * Once its countdown ends, prepares the chapter fifteen verse 18 audio held in static fields of
 * ChapterVersesFragment249 and may start it. The player is a static field, so this timer builds
 * one only when the field is null and otherwise reuses the existing player without touching its
 * duration text.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFifteenVerse18Timer extends CountDownTimer {

    public final ChapterVersesFragment249 fragment;

    /**
     * The delay is millisInFuture; step matters only for onTick, which is empty.
     */
    public ChapterFifteenVerse18Timer(ChapterVersesFragment249 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment249.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment249.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment249.audioUrl));
                if (ChapterVersesFragment249.mediaPlayer != null) {
                    ChapterVersesFragment249.totalDurationText.setText(ChapterVersesFragment249.formatTime(ChapterVersesFragment249.mediaPlayer.getDuration()));
                }
            }
            boolean auto = ChapterVersesFragment249.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 18; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 18 && ChapterVersesFragment249.mediaPlayer != null) {
                // Example: with autoplay unset and currentVerse 17, the player is built but this
                // call is skipped.
                ChapterVersesFragment249.startPlayback();
            }
        }
    }
}
