/*
 * Defers loading and autoplay of the audio stored in ChapterVersesFragment103's static fields
 * until the countdown finishes, then acts only if a network is available. Ticks are ignored. The
 * static preferences and totalDurationView are used without null checks, so they must be set
 * before the timer ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse48Timer extends CountDownTimer {

    public final ChapterVersesFragment103 fragment;

    public ChapterElevenVerse48Timer(ChapterVersesFragment103 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean connected = fragment.isNetworkAvailable(fragment.getContext());

        if (connected) {
            // Creates the shared player only once; a later finish reuses it without touching the
            // duration label. MediaPlayer.create yields null when the source cannot be prepared,
            // and the label is set only on success.
            if (ChapterVersesFragment103.mediaPlayer == null) {
                ChapterVersesFragment103.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment103.audioUrl));
                if (ChapterVersesFragment103.mediaPlayer != null)
                    ChapterVersesFragment103.totalDurationView.setText(ChapterVersesFragment103.formatTime(ChapterVersesFragment103.mediaPlayer.getDuration()));
            }

            boolean autoPlay = ChapterVersesFragment103.preferences.getBoolean("IsAutoPlay", true);
            // Starts playback only if autoplay is enabled (default true) and
            // ChapterElevenActivity.currentVerse is still 48 when the delay ends.
            if (autoPlay && ChapterElevenActivity.currentVerse == 48 && ChapterVersesFragment103.mediaPlayer != null) {
                ChapterVersesFragment103.startPlayback();
            }
        }
    }
}
