/*
 * Delays the first audio setup for another chapter nine page. When the countdown ends and a
 * network is available, it creates ChapterVersesFragment230's shared static player if none exists,
 * shows its duration, and may start playback. onTick does nothing, so only the end of the
 * countdown matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineSecondAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment230 fragment;
    public ChapterNineSecondAutoPlayTimer(ChapterVersesFragment230 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment230.player == null) {
                ChapterVersesFragment230.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment230.audioUrl));
                // MediaPlayer.create returns null when the stream cannot be loaded, so the
                // duration is written only on success.
                if (ChapterVersesFragment230.player != null)
                    ChapterVersesFragment230.totalDurationView.setText(ChapterVersesFragment230.formatTime(ChapterVersesFragment230.player.getDuration()));
            }

            // Autoplay defaults to on when the preference is unset. It fires only while the
            // activity is still on page 3.
            if(ChapterVersesFragment230.prefs.getBoolean("IsAutoPlay",true) && ChapterNineActivity.currentPage==3 && ChapterVersesFragment230.player!=null){
                ChapterVersesFragment230.startPlayback();
            }
        }
    }
}
