/*
 * Delays the chapter fifteen verse 10 audio: when the countdown ends it reuses or creates the
 * static player of VersesFragment6, writes its length into totalDurationText, and calls
 * autoPlayVerse when allowed. Because the player is static, a player left from an earlier pass is
 * kept as it is and its duration text is not rewritten.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFifteenVerse10Timer extends CountDownTimer {

    /**
     * Source of the network check and Context only.
     */
    public final VersesFragment6 fragment;

    public ChapterFifteenVerse10Timer(VersesFragment6 fragment, long millisInFuture, long step) {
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
            if (VersesFragment6.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersesFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersesFragment6.audioUrl));
                if (VersesFragment6.mediaPlayer != null) {
                    VersesFragment6.totalDurationText.setText(VersesFragment6.formatTime(VersesFragment6.mediaPlayer.getDuration()));
                }
            }
            // Read after the player step, so the player and its length label are ready even when
            // autoplay is off.
            boolean auto = VersesFragment6.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 10; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 10 && VersesFragment6.mediaPlayer != null) {
                VersesFragment6.autoPlayVerse();
            }
        }
    }
}
