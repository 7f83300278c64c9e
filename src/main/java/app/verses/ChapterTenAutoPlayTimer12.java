/*
 * Counts down once and, when it ends, loads and may start the audio of the fragment it was given,
 * which keeps its player and views in static fields. On finish, with internet available, it
 * creates the player if none exists and shows its duration. It then starts playback only when
 * IsAutoPlay is on, the activity's current verse is 2 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer12 extends CountDownTimer {

    public final ChapterVersesFragment183 fragment;

    public ChapterTenAutoPlayTimer12(ChapterVersesFragment183 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {

        if (this.fragment.isInternetAvailable(this.fragment.getContext())) {

            if (ChapterVersesFragment183.mediaPlayer == null) {

                ChapterVersesFragment183.mediaPlayer = MediaPlayer.create(this.fragment.getContext(),Uri.parse(ChapterVersesFragment183.audioUrl));
                if (ChapterVersesFragment183.mediaPlayer != null)
                    ChapterVersesFragment183.totalDurationView.setText(ChapterVersesFragment183.formatTime(ChapterVersesFragment183.mediaPlayer.getDuration()));

            }

            // Plays only when autoplay is on (default true), currentVerse is 2, and a player
            // exists.
            if (ChapterVersesFragment183.preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterTenActivity.currentVerse == 2 &&
                    ChapterVersesFragment183.mediaPlayer != null) {
                ChapterVersesFragment183.startPlayback();
            }

        }

    }

}
