/*
 * When the countdown finishes and the fragment's isNetworkAvailable check passes, this class
 * builds VerseFragment59's static player from audioUrl if none exists. It then shows the duration
 * and calls autoStartPlayback when allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer33 extends CountDownTimer {

    public final VerseFragment59 fragment;

    public ChapterFourAutoPlayTimer33(VerseFragment59 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VerseFragment59.mediaPlayer == null) {
                // A null from MediaPlayer.create, which happens when the source cannot be
                // prepared, means both the label and playback are skipped.
                VerseFragment59.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment59.audioUrl));
                if (VerseFragment59.mediaPlayer != null) {
                    VerseFragment59.totalDurationText.setText(VerseFragment59.formatTime(VerseFragment59.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VerseFragment59.prefs.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on, and ChapterFourActivity.currentPage must still equal 33.
            if (autoPlay && ChapterFourActivity.currentPage == 33 && VerseFragment59.mediaPlayer != null) {
                VerseFragment59.autoStartPlayback();
            }
        }
    }

}
