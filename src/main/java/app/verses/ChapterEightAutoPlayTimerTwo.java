/*
 * Does nothing on each tick and works only when the countdown ends. If there is a validated
 * network, it lazily creates ChapterVersesFragment39's static mediaPlayer from that class's
 * audioUrl, writes the track length into its total-duration view, and may start playback. Every
 * piece of player state used here is static on ChapterVersesFragment39, so it acts on whichever
 * player that class holds when the timer fires.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightAutoPlayTimerTwo extends CountDownTimer{
    public final ChapterVersesFragment39 fragment;

    public ChapterEightAutoPlayTimerTwo(ChapterVersesFragment39 fragment, long totalLength, long tickInterval) {
        super(totalLength, tickInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // A player that already exists is kept rather than replaced, so its position and state
            // carry over.
            if (ChapterVersesFragment39.mediaPlayer == null) {
                ChapterVersesFragment39.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment39.audioUrl));
                // MediaPlayer.create returns null on failure, which is why the length is written
                // only after this check.
                if (ChapterVersesFragment39.mediaPlayer != null)
                    ChapterVersesFragment39.totalDurationView.setText(ChapterVersesFragment39.formatTime(ChapterVersesFragment39.mediaPlayer.getDuration()));
            }

            boolean isAutoPlayOn = ChapterVersesFragment39.preferences.getBoolean("IsAutoPlay", true);
            // Playback starts only with autoplay on, which defaults to true, currentVerse 22,
            // and an existing player.
            if (isAutoPlayOn && ChapterEightActivity.currentVerse == 22 && ChapterVersesFragment39.mediaPlayer != null)
                ChapterVersesFragment39.startPlayback();
        }
    }
}
