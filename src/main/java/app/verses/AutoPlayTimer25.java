/*
 * When its countdown ends, it checks the network through the fragment and creates the static
 * MediaPlayer of ChapterVersesFragment165 from its audioUrl if there isn't one yet, showing the
 * track length. Playback starts only if the IsAutoPlay preference (default true) is on and
 * ChapterTenActivity.currentVerse is 22. Ticks do nothing, and nothing happens when offline or
 * when MediaPlayer.create returns null.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer25 extends CountDownTimer {
    public final ChapterVersesFragment165 fragment;
    public AutoPlayTimer25(ChapterVersesFragment165 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment165.mp == null) {
                ChapterVersesFragment165.mp = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment165.audioUrl));
                if (ChapterVersesFragment165.mp != null) {
                    ChapterVersesFragment165.totalDurationText.setText(ChapterVersesFragment165.formatTime(ChapterVersesFragment165.mp.getDuration()));
                }
            }

            if (ChapterVersesFragment165.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 22) {

                if (ChapterVersesFragment165.mp != null) {
                    ChapterVersesFragment165.startPlayback();
                }
            }
        }
    }
}
