/*
 * Defers loading and autoplay of the audio held in ChapterVersesFragment104's static fields until
 * the countdown ends, then acts only if isNetworkConnected reports a connection. Ticks do nothing.
 * The static preferences and totalDurationView are used unchecked, so they must be assigned
 * beforehand.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeVerse27Timer extends CountDownTimer {

    public final ChapterVersesFragment104 fragment;

    public ChapterThreeVerse27Timer(ChapterVersesFragment104 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean connected = fragment.isNetworkConnected(fragment.getContext());

        if (connected) {
            // An existing player is kept, and its label is not refreshed. A new one comes from
            // audioUrl, and the label is set only if MediaPlayer.create returned a player rather
            // than null.
            if (ChapterVersesFragment104.mediaPlayer == null) {
                ChapterVersesFragment104.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment104.audioUrl));
                if (ChapterVersesFragment104.mediaPlayer != null)
                    ChapterVersesFragment104.totalDurationView.setText(ChapterVersesFragment104.formatTime(ChapterVersesFragment104.mediaPlayer.getDuration()));
            }

            boolean autoPlay = ChapterVersesFragment104.preferences.getBoolean("IsAutoPlay", true);
            // Playback starts only with autoplay enabled, which defaults to true, and while
            // ChapterThreeActivity.currentPage still equals 27 at finish time.
            if (autoPlay && ChapterThreeActivity.currentPage == 27 && ChapterVersesFragment104.mediaPlayer != null) {
                ChapterVersesFragment104.startPlayback();
            }
        }
    }
}
