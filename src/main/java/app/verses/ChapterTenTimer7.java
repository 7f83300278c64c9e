/*
 * When a two-part countdown ends, creates the audio player for ChapterTenFragment7 if the network
 * is available and none exists yet, and shows its duration. It then calls autoPlay when the
 * autoplay preference is on and a player exists. Ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenTimer7 extends CountDownTimer {
    public final ChapterTenFragment7 fragment;

    public ChapterTenTimer7(ChapterTenFragment7 chapterTenFragment7, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterTenFragment7;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // With no network nothing happens; a failed create leaves the player null, so the null
        // check below skips autoPlay.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterTenFragment7.mediaPlayer == null) {
                ChapterTenFragment7.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenFragment7.audioUrl));
                if (ChapterTenFragment7.mediaPlayer != null)
                    ChapterTenFragment7.totalDurationText.setText(ChapterTenFragment7.formatTime(ChapterTenFragment7.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = ChapterTenFragment7.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Autoplay only applies when the activity's currentVerse is 40.
                if (ChapterTenActivity.currentVerse == 40) {
                    if (ChapterTenFragment7.mediaPlayer != null) {
                        ChapterTenFragment7.autoPlay();
                    }
                }
            }
        }
    }
}
