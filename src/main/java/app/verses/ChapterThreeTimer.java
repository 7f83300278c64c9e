/*
 * Does nothing per tick and acts only when the countdown ends. If the fragment's isOnline check
 * passes, it creates ChapterVersesFragment118's shared static player from its audioUrl when
 * missing and shows the length. It then calls ChapterVersesFragment118.startPlayback when
 * auto-play is enabled and ChapterEightActivity.currentVerse equals 3.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterThreeTimer extends CountDownTimer {
    public final ChapterVersesFragment118 fragment;

    public ChapterThreeTimer(ChapterVersesFragment118 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No action needed on tick
    }

    @Override
    public void onFinish() {
        // Load the verse audio once online, then auto-play it when this verse is the one shown
        if(fragment.isOnline(fragment.getContext())) {
            // An existing player is left as it is. MediaPlayer.create returns null on failure,
            // which skips the duration label and later blocks playback.
            if (ChapterVersesFragment118.mediaPlayer == null) {
                ChapterVersesFragment118.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment118.audioUrl));
                if (ChapterVersesFragment118.mediaPlayer != null)
                    ChapterVersesFragment118.totalDurationView.setText(ChapterVersesFragment118.formatTime(ChapterVersesFragment118.mediaPlayer.getDuration()));
            }

            boolean autoPlay = ChapterVersesFragment118.preferences.getBoolean("IsAutoPlay", true);

            int currentVerse = ChapterEightActivity.currentVerse;

            // The preference defaults to true; the verse is read from ChapterEightActivity and
            // compared with 3.
            if (autoPlay && currentVerse == 3) {
                if (ChapterVersesFragment118.mediaPlayer != null) {
                    ChapterVersesFragment118.startPlayback();
                }
            }
        }
    }
}
