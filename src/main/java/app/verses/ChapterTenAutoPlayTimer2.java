/*
 * A countdown timer whose only work is at expiry, when it prepares the chapter-ten fragment's
 * shared static MediaPlayer and may start it. onTick does nothing. When the timer ends with a
 * validated network, it creates the player from the fragment's audio URL if none exists, and shows
 * the track length. It starts playback only if the autoplay preference is on and the activity's
 * current verse is 34.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer2 extends CountDownTimer {

    public final ChapterTenFragment2 fragment;

    public ChapterTenAutoPlayTimer2(ChapterTenFragment2 chapterTenFragment2, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterTenFragment2;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterTenFragment2.mediaPlayer == null) {
                ChapterTenFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenFragment2.audioUrl));
                if (ChapterTenFragment2.mediaPlayer != null)
                    ChapterTenFragment2.totalDurationView.setText(ChapterTenFragment2.formatTime(ChapterTenFragment2.mediaPlayer.getDuration()));
            }
            // The autoplay preference defaults to true, so playback starts unless the user has
            // turned it off.
            if (ChapterTenFragment2.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterTenActivity.currentVerse == 34) {
                    if (ChapterTenFragment2.mediaPlayer != null) {
                        ChapterTenFragment2.startPlayback();
                    }
                }
            }
        }
    }
}
