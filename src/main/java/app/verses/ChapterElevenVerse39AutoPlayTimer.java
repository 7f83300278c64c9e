/*
 * onFinish is the only callback that does work. If the fragment reports a network, it creates
 * ChapterVersesFragment50's static player from audioUrl when none exists and writes the length to
 * durationView. It calls autoPlay only when IsAutoPlay is on and ChapterElevenActivity is still at
 * verse 39.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Starts this verse's audio once millisInFuture ms have passed. onTick is empty, so countDownInterval only
 * sets the tick interval.
 */
public class ChapterElevenVerse39AutoPlayTimer extends CountDownTimer {

    /**
     * Read only when the timer ends, to supply the network check and the Context given to
     * MediaPlayer.create.
     */
    public final ChapterVersesFragment50 fragment;

    public ChapterElevenVerse39AutoPlayTimer(ChapterVersesFragment50 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // An existing player is kept, so timers that finish one after another never replace a
            // player that is already set.
            if (ChapterVersesFragment50.mediaPlayer == null) {
                ChapterVersesFragment50.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment50.audioUrl));
                if (ChapterVersesFragment50.mediaPlayer != null)
                    ChapterVersesFragment50.durationView.setText(ChapterVersesFragment50.formatTime(ChapterVersesFragment50.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment50.preferences.getBoolean("IsAutoPlay", true)) {
                // Nothing plays if currentVerse has left 39.
                if (ChapterElevenActivity.currentVerse == 39) {
                    if (ChapterVersesFragment50.mediaPlayer != null)
                        ChapterVersesFragment50.autoPlay();
                }
            }
        }
    }
}
