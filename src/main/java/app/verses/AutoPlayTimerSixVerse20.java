/*
 * A countdown timer that, when it finishes, sets up and may start the verse audio held in
 * ChapterVersesFragment186's static fields. onFinish checks the network through the fragment. It
 * then creates the shared MediaPlayer from audioUrl if none exists and writes its formatted
 * duration into totalDurationView. Last, it calls ChapterVersesFragment186.autoPlay when the
 * conditions below hold. onTick is empty, so the countdown is just a delay.
 */
package app.verses;

import static app.verses.ChapterVersesFragment186.audioUrl;
import static app.verses.ChapterVersesFragment186.totalDurationView;
import static app.verses.ChapterVersesFragment186.formatTime;
import static app.verses.ChapterVersesFragment186.mediaPlayer;
import static app.verses.ChapterVersesFragment186.prefs;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimerSixVerse20 extends CountDownTimer {

    public final ChapterVersesFragment186 fragment;

    /**
     * millisInFuture sets how long until onFinish; countDownInterval only paces the empty onTick.
     */
    public AutoPlayTimerSixVerse20(ChapterVersesFragment186 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {

        // Offline, the timer ends without creating a player or playing.
        boolean isNetWorkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (isNetWorkAvailable) {
            if (mediaPlayer == null) {
                // create returns a prepared player or null on failure; a null result skips the
                // duration text here and the playback below.
                mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(audioUrl));
                if (mediaPlayer != null) {
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                }
            }
            // IsAutoPlay defaults to true, so auto-play stays on until the preference is saved as
            // false.
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Plays only when auto-play is on (default true) and ChapterSixActivity.currentVerse is
                // 20.
                if (ChapterSixActivity.currentVerse == 20) {
                    if (mediaPlayer != null) {
                        ChapterVersesFragment186.autoPlay();
                    }
                }
            }
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
