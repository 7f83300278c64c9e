/*
 * A one-shot countdown whose ticks do nothing. All its work happens in onFinish, which reads and
 * writes the static player fields of ChapterTenVerse20Fragment, so any player it creates is the
 * same one that fragment's static methods later use.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

/**
 * After the countdown, if online, this creates the verse player once and shows its duration. It
 * auto-plays only when enabled and ChapterTenActivity.currentVerse is 20. Ticks are ignored.
 */
public class AutoPlayTimer39 extends CountDownTimer
{
    public final ChapterTenVerse20Fragment verseFragment;

    public AutoPlayTimer39(final ChapterTenVerse20Fragment verseFragment, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseFragment = verseFragment;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
    }
    
    @Override
    public void onFinish() {
        if (verseFragment.hasInternet(verseFragment.getContext())) {
            // A player left from an earlier run is reused, so repeated timers never stack players.
            // MediaPlayer.create returns null when it cannot load the stream, hence the test
            // before reading the duration.
            if (ChapterTenVerse20Fragment.mediaPlayer == null) {
                ChapterTenVerse20Fragment.mediaPlayer = MediaPlayer.create(verseFragment.getContext(), Uri.parse(ChapterTenVerse20Fragment.audioUrl));
                if (ChapterTenVerse20Fragment.mediaPlayer != null) {
                    ChapterTenVerse20Fragment.totalDurationText.setText(ChapterTenVerse20Fragment.formatTime(ChapterTenVerse20Fragment.mediaPlayer.getDuration()));
                }
            }
            // Repeating the null test keeps startPlayback from running after a failed create.
            if (ChapterTenVerse20Fragment.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 20 && ChapterTenVerse20Fragment.mediaPlayer != null) {
                ChapterTenVerse20Fragment.startPlayback();
            }
        }
    }
}
