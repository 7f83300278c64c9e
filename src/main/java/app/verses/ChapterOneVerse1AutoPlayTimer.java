package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

/**
 * The ChapterOneVerse1AutoPlayTimer class extends CountDownTimer to automatically play the verse.
 * This timer is specifically designed for Chapter 1, Verse 1.
 * When it finishes it prepares the player and initiates the playback of the verse.
 */
public class ChapterOneVerse1AutoPlayTimer extends CountDownTimer {
    /**
     * The fragment whose static player fields this timer fills in.
     */
    public final ChapterVersesFragment21 owner;

    /**
     * Constructor for ChapterOneVerse1AutoPlayTimer class.
     * @param owner The ChapterVersesFragment21 instance that owns this timer.
     * @param millisInFuture The number of milliseconds in the future from the call to start.
     * @param countDownInterval The interval along the way to receive onTick callbacks.
     */
    public ChapterOneVerse1AutoPlayTimer(
            ChapterVersesFragment21 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Not used.
    }

    /**
     * Callback fired when the timer finishes.
     * This method is responsible for triggering the playback of the verse.
     */
    @Override
    public void onFinish() {
        // Check if the network is available before proceeding
        if (ChapterVersesFragment21.isNetworkAvailable(owner.getContext())) {
            // Create MediaPlayer instance if it's null
            if (ChapterVersesFragment21.mediaPlayer == null) {
                // MediaPlayer.create prepares the player, so its duration can be shown right away.
                // An existing player is left untouched.
                ChapterVersesFragment21.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(ChapterVersesFragment21.audioUrl));
                // Set total duration text
                if (ChapterVersesFragment21.mediaPlayer != null)
                    ChapterVersesFragment21.totalDurationView.setText(ChapterVersesFragment21.formatTime(ChapterVersesFragment21.mediaPlayer.getDuration()));
            }

            // Check if auto-play is enabled and if the current verse is verse 1
            if (ChapterVersesFragment21.preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterOneActivity.currentVerse == 1 && ChapterVersesFragment21.mediaPlayer != null) {
                // Start playback
                ChapterVersesFragment21.startPlayback();
            }
        }
    }
}
