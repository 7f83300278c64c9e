/*
 * Counts down once and, when it ends, loads the verse audio for ChapterEighteenFragment3 and may
 * start it. onTick does nothing. onFinish checks connectivity through the fragment and creates the
 * shared static MediaPlayer only if none exists. It shows that player's duration, then calls
 * autoPlay when IsAutoPlay is on, ChapterEighteenActivity.globalVerse is 57 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class VerseAutoPlayTimer4 extends CountDownTimer {

    public final ChapterEighteenFragment3 fragment;

    public VerseAutoPlayTimer4(ChapterEighteenFragment3 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Once online, loads the verse audio and starts it when auto-play applies
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterEighteenFragment3.mediaPlayer == null) {
                ChapterEighteenFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenFragment3.audioUrl));

                // MediaPlayer.create returns null when the audio cannot be loaded, so the duration
                // is shown only for a real player.
                if (ChapterEighteenFragment3.mediaPlayer != null)
                    ChapterEighteenFragment3.totalDurationView.setText(ChapterEighteenFragment3.formatTime(ChapterEighteenFragment3.mediaPlayer.getDuration()));
            }

            if (ChapterEighteenFragment3.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 57) {
                    if (ChapterEighteenFragment3.mediaPlayer != null) {
                        ChapterEighteenFragment3.autoPlay();
                    }
                }
            }
        }

    }

}
