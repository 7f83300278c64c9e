/*
 * Ticks do nothing. When the timer finishes, it creates the shared static player of
 * ChapterVersesFragment163 from that fragment's audio URL, but only if none exists and the
 * fragment reports a network. It then writes the duration into durationView and calls the static
 * startPlayback when auto-play allows it. Without a network, the finish does nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightSecondAutoPlayTimer2 extends CountDownTimer {
    public final ChapterVersesFragment163 fragment;

    public ChapterEightSecondAutoPlayTimer2(ChapterVersesFragment163 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment163.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure. In that case the player field stays
                // null, and both the duration and the playback steps below are skipped.
                ChapterVersesFragment163.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment163.audioUrl));
                if (ChapterVersesFragment163.mediaPlayer != null) {
                    ChapterVersesFragment163.durationView.setText(ChapterVersesFragment163.formatTime(ChapterVersesFragment163.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlayEnabled = ChapterVersesFragment163.preferences.getBoolean("IsAutoPlay",
                    true);
            // IsAutoPlay defaults to true. Playback starts only when
            // ChapterEightActivity.currentVerse is 20 and a player exists.
            if (isAutoPlayEnabled && ChapterEightActivity.currentVerse == 20) {
                if (ChapterVersesFragment163.mediaPlayer != null) {
                    ChapterVersesFragment163.startPlayback();
                }
            }
        }
    }
}
