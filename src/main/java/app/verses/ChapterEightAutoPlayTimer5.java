/*
 * Runs a single countdown and, when it ends, acts only if the fragment reports a connection. It
 * fills ChapterVersesFragment207's static player and its duration label when no player exists yet.
 * Everything it touches lives in that class's static fields, so the fragment's own controls later
 * use whatever player the timer created here.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

/**
 * When the countdown ends, this loads audio for ChapterVersesFragment207 if the network is up and
 * the player is missing. It autoplays only when autoplay is enabled and currentVerse is 9.
 */
public class ChapterEightAutoPlayTimer5 extends CountDownTimer {

    /**
     * Used only for its context and its network check.
     */
    public final ChapterVersesFragment207 fragment;

    public ChapterEightAutoPlayTimer5(ChapterVersesFragment207 fragment, long totalTime, long tick) {

        super(totalTime, tick);
        this.fragment = fragment;
    }

    /**
     * Left empty because only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterVersesFragment207.mediaPlayer == null) {

                // MediaPlayer.create returns null when the stream cannot be opened, so the
                // duration is written only after the check below.
                ChapterVersesFragment207.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment207.audioUrl));
                if (ChapterVersesFragment207.mediaPlayer != null) {

                    ChapterVersesFragment207.totalDurationText.setText(ChapterVersesFragment207.formatTime(ChapterVersesFragment207.mediaPlayer.getDuration()));
                }
            }

            // The preference defaults to true when it was never saved. The verse check means a
            // timer that ends after the activity has left verse 9 loads the audio but leaves it
            // silent.
            if (ChapterVersesFragment207.prefs.getBoolean("IsAutoPlay", true) && ChapterEightActivity.currentVerse == 9) {

                // Guards against an earlier failed create, which would leave the player null.
                if (ChapterVersesFragment207.mediaPlayer != null) {

                    ChapterVersesFragment207.startPlayback();
                }
            }
        }
    }
}
