/*
 * Waits out a countdown, then, if a validated network exists, creates ChapterTenFragment8's shared
 * player from its audioUrl when none exists yet and shows the duration. It starts playback through
 * autoPlay only when the IsAutoPlay setting is on, which it is by default, and
 * ChapterTenActivity.currentVerse is 41.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

// Start Auto Play Timer..

public class ChapterTenAutoPlayTimer17 extends CountDownTimer {
    public final ChapterTenFragment8 fragment;
    public ChapterTenAutoPlayTimer17(ChapterTenFragment8 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // A player that already exists is reused as it is, without being created again.
            if(ChapterTenFragment8.mediaPlayer == null) {
                ChapterTenFragment8.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenFragment8.audioUrl));
                if (ChapterTenFragment8.mediaPlayer != null)
                    ChapterTenFragment8.totalDurationView.setText(ChapterTenFragment8.formatTime(ChapterTenFragment8.mediaPlayer.getDuration()));
            }

            // If it is Auto Play Mode and this verse is the current one then start playing..

            if(ChapterTenFragment8.preferences.getBoolean("IsAutoPlay", true)) {
                if(ChapterTenActivity.currentVerse == 41) {
                    // Guards against a failed create, which leaves the player null.
                    if(ChapterTenFragment8.mediaPlayer != null) ChapterTenFragment8.autoPlay();
                }
            }
        }
    }
}
