/*
 * onFinish does all the work. If the fragment reports a network, it creates
 * VersePlayerFragment43's static player from audioUrl when missing and sets totalDurationText to
 * its length. It starts playback when pref's IsAutoPlay is on and ChapterTwoActivity's
 * currentVerse is 28.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * After millisInFuture ms this starts the verse audio once. Ticks are ignored, so countDownInterval only sets
 * the tick interval.
 */
public class ChapterTwoVerse28AutoPlayTimer extends CountDownTimer {

    /**
     * Read only at finish time, for the network check and the Context.
     */
    public final VersePlayerFragment43 fragment;

    public ChapterTwoVerse28AutoPlayTimer(VersePlayerFragment43 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment43.mediaPlayer == null) {
                VersePlayerFragment43.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment43.audioUrl));
                // MediaPlayer.create returns null on failure, which skips both this label and the
                // later playback.
                if (VersePlayerFragment43.mediaPlayer != null)
                    VersePlayerFragment43.totalDurationText.setText(VersePlayerFragment43.formatTime(VersePlayerFragment43.mediaPlayer.getDuration()));
            }
            // Player creation comes first, so the duration is shown even when auto-play is turned
            // off.
            if (VersePlayerFragment43.pref.getBoolean("IsAutoPlay", true)) {
                // Plays only if currentVerse still equals 28 when the timer ends.
                if (ChapterTwoActivity.currentVerse == 28) {
                    if (VersePlayerFragment43.mediaPlayer != null)
                        VersePlayerFragment43.startPlayback();
                }
            }
        }
    }
}
