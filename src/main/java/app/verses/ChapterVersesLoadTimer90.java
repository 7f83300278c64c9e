/*
 * Delays the loading of ChapterVersesFragment90's recitation until the countdown ends. Online, it
 * creates the static mediaPlayer from audioUrl, shows its length in totalDurationText, then calls
 * startPlayback if autoplay applies. The player and label are static, so all instances of that
 * fragment share them. The caller must call start() for anything to happen.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterVersesLoadTimer90 extends CountDownTimer {

    public final ChapterVersesFragment90 fragment;

    /**
     * millisInFuture is the delay before onFinish; step only paces the empty onTick calls.
     */
    public ChapterVersesLoadTimer90(ChapterVersesFragment90 fragment, long millisInFuture, long step) {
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
            if (ChapterVersesFragment90.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment90.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment90.audioUrl));
                if (ChapterVersesFragment90.mediaPlayer != null) {
                    ChapterVersesFragment90.totalDurationText.setText(ChapterVersesFragment90.formatTime(ChapterVersesFragment90.mediaPlayer.getDuration()));
                }
            }
            // Read after creation, so the player and its length exist even with autoplay off.
            boolean auto = ChapterVersesFragment90.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 5; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 5 && ChapterVersesFragment90.mediaPlayer != null) {
                ChapterVersesFragment90.startPlayback();
            }
        }
    }
}
