/*
 * Waits out a countdown and then, if the device has internet, creates the verse 42 player when
 * none exists yet and shows its length. It autoplays only when the IsAutoPlay setting (default
 * true) is on, ChapterEighteenActivity.globalVerse is still 42 and the player was created.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer6 extends CountDownTimer {

    /**
     * The fragment supplies the Context for the network check and for creating the player. The
     * player itself, the URL and the views are static fields of ChapterVersesFragment42.
     */
    public final ChapterVersesFragment42 fragment;

    public AutoPlayTimer6(ChapterVersesFragment42 fragment, long startTime, long interval) {
        super(startTime, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long timeLeft) {
    }

    @Override
    public void onFinish() {
        // With no connection the timer ends without creating or starting anything.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment42.mediaPlayer == null) {
                // MediaPlayer.create returns null if it cannot load or prepare the stream, so the
                // result is checked before its duration is read.
                ChapterVersesFragment42.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment42.audioUrl));
                if (ChapterVersesFragment42.mediaPlayer != null) {
                    ChapterVersesFragment42.totalDurationView.setText(ChapterVersesFragment42.formatTime(ChapterVersesFragment42.mediaPlayer.getDuration()));
                }
            }
            // The verse is checked again at finish time, so a verse changed during the countdown
            // does not start this recording.
            if (ChapterVersesFragment42.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 42 && ChapterVersesFragment42.mediaPlayer != null) {
                ChapterVersesFragment42.startPlayback();
            }
        }
    }
}
