/*
 * When the countdown ends, onFinish works on static state of VersePlayerFragment134. It creates
 * the shared mediaPlayer from audioUrl only if none exists, shows its length in totalDurationView,
 * and then may call startPlayback. The fragment instance is used only for its context and the
 * network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

// After a short delay, loads the verse audio and auto-plays it if this verse is the current one.
public class ChapterEighteenVerse24AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment134 fragment;

    public ChapterEighteenVerse24AutoPlayTimer(VersePlayerFragment134 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment134.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be prepared, so the
                // duration label is set only on success. An existing player is reused, not
                // replaced.
                VersePlayerFragment134.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment134.audioUrl));
                if (VersePlayerFragment134.mediaPlayer != null)
                    VersePlayerFragment134.totalDurationView.setText(VersePlayerFragment134.formatTime(VersePlayerFragment134.mediaPlayer.getDuration()));
            }

            // The player is created before this test, so the duration appears even when autoplay
            // is off or globalVerse is not 24.
            if ((VersePlayerFragment134.preferences.getBoolean("IsAutoPlay", true)) && ChapterEighteenActivity.globalVerse == 24) {

                if (VersePlayerFragment134.mediaPlayer != null) {
                    VersePlayerFragment134.startPlayback();
                }
            }
        }
    }
}
