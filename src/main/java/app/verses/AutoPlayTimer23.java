/*
 * Fires once when its countdown ends and, if the network is up, makes sure the static player of
 * ChapterVersesFragment148 exists. It then starts that player through autoStart when auto-play is
 * on and ChapterEighteenActivity.globalVerse is 40. Ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer23 extends CountDownTimer {
    public final ChapterVersesFragment148 fragment;

    public AutoPlayTimer23(ChapterVersesFragment148 fragment, long startTime, long interval) {
        super(startTime, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.fragment.isNetworkAvailable(this.fragment.getContext())) {
            if (ChapterVersesFragment148.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be loaded, hence the
                // check before the duration is read.
                ChapterVersesFragment148.mediaPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(ChapterVersesFragment148.audioUrl));
                if (ChapterVersesFragment148.mediaPlayer != null) {
                    ChapterVersesFragment148.totalDuration.setText(ChapterVersesFragment148.formatTime(ChapterVersesFragment148.mediaPlayer.getDuration()));
                }
            }
            if (ChapterVersesFragment148.prefs.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 40
                    && ChapterVersesFragment148.mediaPlayer != null) {
                ChapterVersesFragment148.autoStart();
            }
        }
    }
}
