/*
 * A countdown timer that ignores its ticks and acts only when it finishes. On finish, and only
 * while the owner fragment reports a connection, it creates the shared Chapter18Fragment player
 * from that fragment's audio URL if none exists yet, and shows its length. It then starts
 * auto-play through the fragment when the "IsAutoPlay" preference (default true) is set and the
 * activity's globalVerse is 18.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenTimer2 extends CountDownTimer {

    public final Chapter18Fragment owner;
    public ChapterEighteenTimer2(Chapter18Fragment owner, long durationInMillis, long interval) {
        super(durationInMillis, interval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Check Internet Connectivity
        if (owner.isOnline(owner.getContext())) {
            if (Chapter18Fragment.player == null) {
                Chapter18Fragment.player =
                        MediaPlayer.create(owner.getContext(), Uri.parse(Chapter18Fragment.audioUrl));
                // MediaPlayer.create returns null when the source cannot be prepared, so the
                // duration label and the later auto-play only run for a created player.
                if (Chapter18Fragment.player != null)
                    Chapter18Fragment.totalDurationView.setText(Chapter18Fragment.formatTime(Chapter18Fragment.player.getDuration()));
            }
            if (Chapter18Fragment.preferences.
                    getBoolean("IsAutoPlay", true) &&
                    ChapterEighteenActivity.globalVerse == 18) {
                if (Chapter18Fragment.player != null) {
                    Chapter18Fragment.startAutoPlay();
                }
            }
        }
    }
}
