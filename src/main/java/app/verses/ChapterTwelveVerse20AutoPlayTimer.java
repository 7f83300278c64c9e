/*
 * When the countdown finishes, onFinish uses the fragment's network check and Context. It creates
 * ChapterVersesFragment54's shared static player from audioUrl if there is none and shows its
 * length via formatDuration. It starts playback only when IsAutoPlay is on and
 * ChapterTwelveActivity still reports verse 20.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires once after millisInFuture ms to begin verse audio; onTick is empty, so countDownInterval only sets the
 * tick interval.
 */
public class ChapterTwelveVerse20AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment54 fragment;

    public ChapterTwelveVerse20AutoPlayTimer(ChapterVersesFragment54 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment54.mediaPlayer == null) {
                ChapterVersesFragment54.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment54.audioUrl));
                // Skips the label when MediaPlayer.create has returned null.
                if (ChapterVersesFragment54.mediaPlayer != null)
                    ChapterVersesFragment54.totalDurationView.setText(ChapterVersesFragment54.formatDuration(ChapterVersesFragment54.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment54.preferences.getBoolean("IsAutoPlay", true)) {
                // For example, if currentVerse reached 21 during the delay, the duration is shown
                // but startPlayback is not called.
                if (ChapterTwelveActivity.currentVerse == 20) {
                    if (ChapterVersesFragment54.mediaPlayer != null)
                        ChapterVersesFragment54.startPlayback();
                }
            }
        }
    }
}
