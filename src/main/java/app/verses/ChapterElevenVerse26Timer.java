/*
 * Waits out a countdown and then prepares and may autoplay the audio kept in
 * ChapterVersesFragment105's static fields. Ticks are ignored and all the work happens in
 * onFinish. Nothing happens when isNetworkConnected reports no connection, and the static
 * preferences and totalDurationView must be set before the countdown finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse26Timer extends CountDownTimer {

    public final ChapterVersesFragment105 fragment;

    public ChapterElevenVerse26Timer(ChapterVersesFragment105 fragment, long millisInFuture, long countDownInterval) {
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
            // An existing player is reused as it is and its duration label is not refreshed. A new
            // one is kept only if MediaPlayer.create succeeded, since that call returns null on
            // failure.
            if (ChapterVersesFragment105.mediaPlayer == null) {
                ChapterVersesFragment105.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment105.audioUrl));
                if (ChapterVersesFragment105.mediaPlayer != null)
                    ChapterVersesFragment105.totalDurationView.setText(ChapterVersesFragment105.formatTime(ChapterVersesFragment105.mediaPlayer.getDuration()));
            }

            boolean autoPlay = ChapterVersesFragment105.preferences.getBoolean("IsAutoPlay", true);
            // Playback starts only when autoplay is enabled, with a default of true, and
            // ChapterElevenActivity.currentVerse is still 26 when the delay ends.
            if (autoPlay && ChapterElevenActivity.currentVerse == 26 && ChapterVersesFragment105.mediaPlayer != null) {
                ChapterVersesFragment105.startPlayback();
            }
        }
    }
}
