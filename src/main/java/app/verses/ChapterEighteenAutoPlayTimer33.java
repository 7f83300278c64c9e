/*
 * When its countdown ends and a validated network is found, creates ChapterVersesFragment43's
 * static player from audioUrl if there is none and shows its duration. It then calls playVerse
 * only when IsAutoPlay is on (default true) and ChapterEighteenActivity.globalVerse equals 33.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer33 extends CountDownTimer {
    public final ChapterVersesFragment43 fragment;


    public ChapterEighteenAutoPlayTimer33(ChapterVersesFragment43 fragment, long startTimer, long intervalTimer) {
        super(startTimer, intervalTimer);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        boolean result = fragment.isNetworkAvailable(fragment.getContext());
        if (result) {
            if (ChapterVersesFragment43.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be loaded, so both the
                // duration text and the later start are guarded by null checks.
                ChapterVersesFragment43.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment43.audioUrl));
                if (ChapterVersesFragment43.mediaPlayer != null) {
                    ChapterVersesFragment43.totalDurationView.setText(ChapterVersesFragment43.formatTime(ChapterVersesFragment43.mediaPlayer.getDuration()));
                }
            }
            if (ChapterVersesFragment43.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 33) {
                    if(ChapterVersesFragment43.mediaPlayer!=null) {
                        ChapterVersesFragment43.playVerse();
                    }
                }
            }
        }
    }
}
