/*
 * After a single countdown and with a validated network, creates ChapterVersesFragment48's static
 * player from audioUrl if it is missing and shows its duration. It then calls playVerse only when
 * IsAutoPlay is on (default true) and ChapterThreeActivity.currentPage is 14.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlayTimer14 extends CountDownTimer {
    public final ChapterVersesFragment48 fragment;


    public ChapterThreeAutoPlayTimer14(ChapterVersesFragment48 fragment, long startTimer, long intervalTimer) {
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
            if (ChapterVersesFragment48.mediaPlayer == null) {
                ChapterVersesFragment48.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment48.audioUrl));
                // MediaPlayer.create returns null if the audio cannot be loaded; the duration and
                // the later playVerse call are then skipped.
                if (ChapterVersesFragment48.mediaPlayer != null)
                    ChapterVersesFragment48.totalDurationView.setText(ChapterVersesFragment48.formatTime(ChapterVersesFragment48.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment48.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThreeActivity.currentPage == 14) {
                    if(ChapterVersesFragment48.mediaPlayer!=null) {
                        ChapterVersesFragment48.playVerse();
                    }
                }
            }
        }
    }
}
