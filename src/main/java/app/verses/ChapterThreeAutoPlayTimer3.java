/*
 * After the countdown, if the fragment's isNetworkAvailable check passes, this class builds
 * VersePlayerFragment136's static MediaPlayer from audioUrl when it is null. It then shows the
 * length and calls startPlayback when the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlayTimer3 extends CountDownTimer {

    public final VersePlayerFragment136 fragment;

    /**
     * millisInFuture is the delay before onFinish; countDownInterval only paces the empty onTick.
     */
    public ChapterThreeAutoPlayTimer3(VersePlayerFragment136 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment136.mediaPlayer == null) {
                VersePlayerFragment136.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment136.audioUrl));
                if (VersePlayerFragment136.mediaPlayer != null) {
                    VersePlayerFragment136.totalDurationView.setText(VersePlayerFragment136.formatTime(VersePlayerFragment136.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VersePlayerFragment136.preferences.getBoolean("IsAutoPlay", true);
            // Autoplay is on unless IsAutoPlay is stored as false, and
            // ChapterThreeActivity.currentPage must still be 3.
            if (autoPlay && ChapterThreeActivity.currentPage == 3 && VersePlayerFragment136.mediaPlayer != null) {
                VersePlayerFragment136.startPlayback();
            }
        }
    }
}
