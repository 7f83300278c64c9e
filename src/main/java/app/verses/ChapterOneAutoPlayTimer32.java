/*
 * Waits out a countdown whose ticks are ignored. When it ends and the network is validated, it
 * creates VersePlayerFragment144's shared static player from audioUrl if it is still null, and
 * writes the duration through formatDuration. It then starts playback only if IsAutoPlay, true
 * when unset, is on and the activity is still on verse 32.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneAutoPlayTimer32 extends CountDownTimer {

    public final VersePlayerFragment144 fragment;

    public ChapterOneAutoPlayTimer32(VersePlayerFragment144 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (VersePlayerFragment144.mediaPlayer == null) {

                VersePlayerFragment144.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment144.audioUrl));
                // create() yields null on failure, and every later step re-checks for that.
                if (VersePlayerFragment144.mediaPlayer != null)
                    VersePlayerFragment144.durationView.setText(VersePlayerFragment144.formatDuration(VersePlayerFragment144.mediaPlayer.getDuration()));

            }

            if(VersePlayerFragment144.preferences.getBoolean("IsAutoPlay",true)) {
                // Requiring verse 32 here means a countdown that finishes after the user has moved
                // to another verse leaves the player idle.
                if (ChapterOneActivity.currentVerse == 32 && VersePlayerFragment144.mediaPlayer != null) {
                    VersePlayerFragment144.startPlayback();
                }
            }
        }
    }
}
