/*
 * A countdown timer that, when it finishes, loads the audio for VerseFragment57 and may start
 * playback, all through that fragment's static fields. Ticks do nothing. On finish, if the network
 * is available, it creates the player when none exists and shows the track length, then starts
 * playback under the auto-play rule below.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer13 extends CountDownTimer {
    public final VerseFragment57 fragment;
    public ChapterTenAutoPlayTimer13(VerseFragment57 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {

    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment57.player == null) {
                // MediaPlayer.create prepares the source synchronously and returns null on
                // failure, so the duration is read only after a null check.
                VerseFragment57.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment57.audioUrl));
                if (VerseFragment57.player != null)
                    VerseFragment57.durationView.setText(VerseFragment57.formatTime(VerseFragment57.player.getDuration()));
            }
            // Auto-play is on by default and applies only when ChapterTenActivity.currentVerse is
            // 15.
            if (VerseFragment57.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 15) {
                if (VerseFragment57.player != null) {
                    VerseFragment57.startPlayback();
                }
            }
        }
    }
}
