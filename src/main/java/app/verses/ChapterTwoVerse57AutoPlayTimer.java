/*
 * onFinish fires once after the delay. If the fragment's network check passes, it creates
 * ChapterVersesFragment56's static mediaPlayer from audioUrl when it is null and writes the length
 * to totalDurationView. It then calls startPlayback when IsAutoPlay is on and ChapterTwoActivity
 * is still on verse 57.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Starts verse audio once after millisInFuture ms; the empty onTick means countDownInterval only sets the tick
 * interval.
 */
public class ChapterTwoVerse57AutoPlayTimer extends CountDownTimer {

    /**
     * Read only in onFinish, to supply the network check and the Context, so it is used when the
     * timer ends.
     */
    public final ChapterVersesFragment56 fragment;

    public ChapterTwoVerse57AutoPlayTimer(ChapterVersesFragment56 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment56.mediaPlayer == null) {
                // An existing shared player is reused. When creation fails, mediaPlayer stays
                // null, so neither the label nor playback happens.
                ChapterVersesFragment56.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment56.audioUrl));
                if (ChapterVersesFragment56.mediaPlayer != null)
                    ChapterVersesFragment56.totalDurationView.setText(ChapterVersesFragment56.formatTime(ChapterVersesFragment56.mediaPlayer.getDuration()));
            }
            // Because creation precedes this check, a user who turns auto-play off still sees the
            // duration.
            if (ChapterVersesFragment56.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if currentVerse still equals 57 when the timer ends.
                if (ChapterTwoActivity.currentVerse == 57) {
                    if (ChapterVersesFragment56.mediaPlayer != null)
                        ChapterVersesFragment56.startPlayback();
                }
            }
        }
    }
}
