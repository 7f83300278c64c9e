/*
 * Waits out a delay and then, only with a validated network, makes sure the shared static player
 * of ChapterVersesFragment147 exists and shows its duration. Playback starts only if the
 * IsAutoPlay preference is on (default true), ChapterSixActivity is on verse 16 and the player
 * could be created.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixAltAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment147 fragment;
    public ChapterSixAltAutoPlayTimer(ChapterVersesFragment147 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {}
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext()))
        {
            if(ChapterVersesFragment147.mediaPlayer == null)
            {
                // MediaPlayer.create returns null when the audio cannot be loaded, so the duration
                // is read only after that check.
                ChapterVersesFragment147.mediaPlayer = MediaPlayer.create(fragment.getContext(),Uri.parse(ChapterVersesFragment147.audioUrl));
                if (ChapterVersesFragment147.mediaPlayer != null)
                    ChapterVersesFragment147.totalDurationText.setText(ChapterVersesFragment147.formatTime(ChapterVersesFragment147.mediaPlayer.getDuration()));
            }
            if(ChapterVersesFragment147.preferences.getBoolean("IsAutoPlay",true) && ChapterSixActivity.currentVerse == 16 && ChapterVersesFragment147.mediaPlayer!=null)  ChapterVersesFragment147.startPlayback();
        }
    }
}
