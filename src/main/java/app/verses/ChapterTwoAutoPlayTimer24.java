/*
 * Starts chapter two verse 24 audio after a countdown using ChapterVersesFragment112's shared
 * static MediaPlayer and its preferences. onTick is empty. The finish step needs the fragment's
 * network check to pass before it creates or plays anything.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer24 extends CountDownTimer {
    public final ChapterVersesFragment112 fragment;

    public ChapterTwoAutoPlayTimer24(ChapterVersesFragment112 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment112.mediaPlayer == null) {
                // MediaPlayer.create returns null when it fails, so the duration text is set only
                // when a player exists.
                ChapterVersesFragment112.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment112.audioUrl));
                if (ChapterVersesFragment112.mediaPlayer != null) {
                    ChapterVersesFragment112.totalDurationView.setText(ChapterVersesFragment112.formatTime(ChapterVersesFragment112.mediaPlayer.getDuration()));
                }
            }
            // A currentVerse other than 24 means the user moved on during the delay, so autoplay
            // is skipped.
            if (ChapterVersesFragment112.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 24 && ChapterVersesFragment112.mediaPlayer != null) {
                ChapterVersesFragment112.startPlayback();
            }
        }
    }
}
