/*
 * A CountDownTimer that does nothing while counting and, when it ends, loads and may start
 * ChapterVersesFragment98's shared audio. All the work goes through that fragment's static player,
 * views and preferences; the fragment instance supplies only the network check and the Context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse3AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment98 fragment;

    public ChapterOneVerse3AutoPlayTimer(ChapterVersesFragment98 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // You can optionally update the UI here if needed.
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment98.mediaPlayer == null) {
                ChapterVersesFragment98.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment98.audioUrl));
                if (ChapterVersesFragment98.mediaPlayer != null)
                    ChapterVersesFragment98.totalDurationView.setText(ChapterVersesFragment98.formatTime(ChapterVersesFragment98.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment98.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && (ChapterOneActivity.currentVerse == 3)) {
                if (ChapterVersesFragment98.mediaPlayer != null) {
                    ChapterVersesFragment98.startPlayback();
                }
            }
        }

    }
}
