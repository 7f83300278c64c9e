/*
 * After the delay, onFinish checks the network through the fragment and lazily creates
 * VersePlayerFragment38's static player from audioUrl. It writes the duration into
 * totalDurationText. It then starts playback only if the prefs flag IsAutoPlay is on and
 * ChapterElevenActivity's currentVerse is 9.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Fires once after millisInFuture ms to start this verse's audio; onTick is empty, so countDownInterval only
 * sets the tick interval.
 */
public class ChapterElevenVerse9AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment38 fragment;

    public ChapterElevenVerse9AutoPlayTimer(VersePlayerFragment38 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment38.mediaPlayer == null) {
                VersePlayerFragment38.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment38.audioUrl));
                if (VersePlayerFragment38.mediaPlayer != null)
                    VersePlayerFragment38.totalDurationText.setText(VersePlayerFragment38.formatTime(VersePlayerFragment38.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment38.prefs.getBoolean("IsAutoPlay", true)) {
                // Suppose the user moves to verse 10 before the delay runs out. The player is
                // still created and its duration shown, but startPlayback is not called.
                if (ChapterElevenActivity.currentVerse == 9) {
                    if (VersePlayerFragment38.mediaPlayer != null)
                        VersePlayerFragment38.startPlayback();
                }
            }
        }
    }
}
