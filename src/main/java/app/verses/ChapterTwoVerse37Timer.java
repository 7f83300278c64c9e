/*
 * Holds back loading and autoplay of a verse's audio until a countdown completes. When a network
 * is present, it creates the static mediaPlayer of ChapterVersesFragment204 from audioUrl if none
 * exists and puts the duration in totalDurationView. startPlayback then runs only if autoplay is
 * enabled and ChapterTwoActivity.currentVerse is 37.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoVerse37Timer extends CountDownTimer {
    /**
     * Only the network check and Context come from this instance; player state is static on the
     * fragment class.
     */
    public final ChapterVersesFragment204 chapterVersesFragment204;


    public ChapterTwoVerse37Timer(ChapterVersesFragment204 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterVersesFragment204 = fragment;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // Offline, onFinish returns without creating or playing anything, and nothing retries
        // later.
        if (this.chapterVersesFragment204.isNetworkAvailable(chapterVersesFragment204.getContext())) {

            // Creates the player only when none exists; a null from MediaPlayer.create leaves the
            // label as it was.
            if (ChapterVersesFragment204.mediaPlayer == null) {
                ChapterVersesFragment204.mediaPlayer = MediaPlayer.create(chapterVersesFragment204.getContext(), Uri.parse(ChapterVersesFragment204.audioUrl));
                if (ChapterVersesFragment204.mediaPlayer != null) {
                    ChapterVersesFragment204.totalDurationView.setText(ChapterVersesFragment204.formatTime(ChapterVersesFragment204.mediaPlayer.getDuration()));
                }

            }

            // Plays only if "IsAutoPlay" is on (on when unset) and currentVerse still equals 37
            // when the timer ends.
            if (ChapterVersesFragment204.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 37) {
                    // Guards against a failed MediaPlayer.create, which would leave mediaPlayer
                    // null.
                    if (ChapterVersesFragment204.mediaPlayer != null) {

                        ChapterVersesFragment204.startPlayback();
                    }
                }
            }
        }
    }
}
