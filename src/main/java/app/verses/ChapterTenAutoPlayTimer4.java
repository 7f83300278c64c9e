/*
 * Waits out a countdown and, when it ends and the owning fragment reports a network, creates the
 * shared ChapterTenFragment4 player from its audio URL if none exists and shows its duration. It
 * then starts playback only if auto-play is on (default true), the activity's current verse is 1
 * and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer4 extends CountDownTimer {
    public final ChapterTenFragment4 owner;

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (ChapterTenFragment4.mediaPlayer == null) {
                // MediaPlayer.create returns null when creation fails, so the duration is read
                // only after the check.
                ChapterTenFragment4.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(ChapterTenFragment4.audioUrl));
                if (ChapterTenFragment4.mediaPlayer != null)
                    ChapterTenFragment4.totalDurationView.setText(ChapterTenFragment4.formatTime(ChapterTenFragment4.mediaPlayer.getDuration()));
            }
            if (ChapterTenFragment4.preferences.getBoolean("IsAutoPlay", true))
                if (ChapterTenActivity.currentVerse == 1)
                    if (ChapterTenFragment4.mediaPlayer != null) ChapterTenFragment4.startPlayback();
        }
    }

    public ChapterTenAutoPlayTimer4(ChapterTenFragment4 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }
}
