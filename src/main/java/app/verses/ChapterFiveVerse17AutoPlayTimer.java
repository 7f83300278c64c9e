/*
 * When the countdown finishes, onFinish uses the fragment's network check and Context to create
 * ChapterVersesFragment57's static mp from audioUrl if it is absent. It shows mp's duration. It
 * starts playback only when sp's IsAutoPlay flag is on and ChapterFiveActivity is still on verse
 * 17.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * One-shot timer that starts this verse's audio after millisInFuture ms. Ticks are ignored, so
 * countDownInterval only sets the tick interval.
 */
public class ChapterFiveVerse17AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment57 fragment;

    public ChapterFiveVerse17AutoPlayTimer(ChapterVersesFragment57 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // mp is shared by every ChapterVersesFragment57, so creation happens only while it is
            // null and an existing player is reused.
            if (ChapterVersesFragment57.mp == null) {
                ChapterVersesFragment57.mp = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment57.audioUrl));
                if (ChapterVersesFragment57.mp != null)
                    ChapterVersesFragment57.totalDurationView.setText(ChapterVersesFragment57.formatTime(ChapterVersesFragment57.mp.getDuration()));
            }
            if (ChapterVersesFragment57.sp.getBoolean("IsAutoPlay", true)) {
                if (ChapterFiveActivity.currentVerse == 17) {
                    // Re-checked because a failed MediaPlayer.create leaves mp null.
                    if (ChapterVersesFragment57.mp != null)
                        ChapterVersesFragment57.startPlayback();
                }
            }
        }
    }
}
