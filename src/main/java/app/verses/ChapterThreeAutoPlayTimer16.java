/*
 * When the countdown ends and the fragment's isNetworkAvailable check passes, this class lazily
 * creates ChapterVersesFragment220's static player from audioUrl. It shows the duration in
 * totalDurationView and calls startPlayback if allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlayTimer16 extends CountDownTimer {
    public final ChapterVersesFragment220 fragment;

    public ChapterThreeAutoPlayTimer16(ChapterVersesFragment220 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment220.mediaPlayer == null) {
                // MediaPlayer.create gives null when the source cannot be prepared; the field then
                // stays null and both later checks skip.
                ChapterVersesFragment220.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment220.audioUrl));
                if (ChapterVersesFragment220.mediaPlayer != null) {
                    ChapterVersesFragment220.totalDurationView.setText(ChapterVersesFragment220.formatTime(ChapterVersesFragment220.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = ChapterVersesFragment220.preferences.getBoolean("IsAutoPlay", true);
            // Requires IsAutoPlay to be true, which is its default, and
            // ChapterThreeActivity.currentPage to still be 16; leaving that page during the delay
            // suppresses playback.
            if (autoPlay && ChapterThreeActivity.currentPage == 16 && ChapterVersesFragment220.mediaPlayer != null) {
                ChapterVersesFragment220.startPlayback();
            }
        }
    }
}
