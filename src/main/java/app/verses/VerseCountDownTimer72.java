/*
 * Delays the loading of VersePlayerFragment72's recitation until the countdown ends. Online, it
 * creates the static mediaPlayer from audioUrl, shows its length in totalDurationView, then calls
 * startPlayback if autoplay applies. The player and label are static, so all instances of that
 * fragment share them. The caller must call start() for anything to happen.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class VerseCountDownTimer72 extends CountDownTimer {

    public final VersePlayerFragment72 fragment;

    /**
     * millisInFuture is the delay before onFinish; step only paces the empty onTick calls.
     */
    public VerseCountDownTimer72(VersePlayerFragment72 fragment, long millisInFuture, long step) {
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
            if (VersePlayerFragment72.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment72.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment72.audioUrl));
                if (VersePlayerFragment72.mediaPlayer != null) {
                    VersePlayerFragment72.totalDurationView.setText(VersePlayerFragment72.formatTime(VersePlayerFragment72.mediaPlayer.getDuration()));
                }
            }
            // Read after creation, so the player and its length exist even with autoplay off.
            boolean auto = VersePlayerFragment72.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 19; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 19 && VersePlayerFragment72.mediaPlayer != null) {
                VersePlayerFragment72.startPlayback();
            }
        }
    }
}
