/*
 * Delays loading of this verse's audio: ticks do nothing, and when the countdown ends with a
 * validated network it creates the shared static player if none exists and shows the track length.
 * Playback then starts only if auto-play is on and the chapter activity is still on verse 47.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixAutoPlayTimer4 extends CountDownTimer {
    public final ChapterVersesFragment168 fragment;

    public ChapterSixAutoPlayTimer4(ChapterVersesFragment168 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment168.mediaPlayer == null) {
                // MediaPlayer.create returns null when it cannot load the source, so the duration
                // is shown only after a null check.
                ChapterVersesFragment168.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment168.audioUrl));
                if (ChapterVersesFragment168.mediaPlayer != null)
                    ChapterVersesFragment168.totalDurationView.setText(ChapterVersesFragment168.formatTime
                            (ChapterVersesFragment168.mediaPlayer.getDuration()));
            }
            // IsAutoPlay defaults to true when unset. currentVerse is read when the countdown
            // ends, not when it began.
            if (ChapterVersesFragment168.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 47) {
                if (ChapterVersesFragment168.mediaPlayer != null) {
                    ChapterVersesFragment168.startPlayback();
                }
            }
        }
    }
}
