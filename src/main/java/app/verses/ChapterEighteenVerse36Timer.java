/*
 * Waits out a countdown and then, if the fragment's isOnline check passes, creates the static
 * player of ChapterVersesFragment28 from audioUrl when it is still null and shows its duration.
 * autoPlay runs only when the auto-play preference (default true) is on,
 * ChapterEighteenActivity.globalVerse is 36 and a player exists. All shared state is static on the
 * fragment.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse36Timer extends CountDownTimer {

    public final ChapterVersesFragment28 fragment;

    public ChapterEighteenVerse36Timer(ChapterVersesFragment28 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only onFinish acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isOnline(fragment.getContext())) {
            if (ChapterVersesFragment28.mediaPlayer == null) {
                ChapterVersesFragment28.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment28.audioUrl));
                if (ChapterVersesFragment28.mediaPlayer != null)
                    ChapterVersesFragment28.totalDurationText.setText(ChapterVersesFragment28.formatTime(ChapterVersesFragment28.mediaPlayer.getDuration()));
            }
            // The verse check drops a stale timer if the user has moved to another verse, and the
            // null check covers a failed create.
            if (ChapterVersesFragment28.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 36 && ChapterVersesFragment28.mediaPlayer != null) {
                ChapterVersesFragment28.autoPlay();
            }
        }
    }
}
