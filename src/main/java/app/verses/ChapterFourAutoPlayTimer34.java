/*
 * Runs the delayed autoplay for chapter four page 34 on ChapterVersesFragment111. When the timer
 * ends it builds the shared static player from audioUrl if none exists and shows the formatted
 * track length. It plays only when online and autoplay is on. onTick is left empty.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer34 extends CountDownTimer {
    public final ChapterVersesFragment111 fragment;

    public ChapterFourAutoPlayTimer34(ChapterVersesFragment111 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment111.mediaPlayer == null) {
                // The player is static, so an existing one is reused and creation happens only
                // once until something clears it.
                ChapterVersesFragment111.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment111.audioUrl));
                if (ChapterVersesFragment111.mediaPlayer != null) {
                    ChapterVersesFragment111.totalDurationView.setText(ChapterVersesFragment111.formatTime(ChapterVersesFragment111.mediaPlayer.getDuration()));
                }
            }
            // Checking currentPage == 34 stops audio if the user swiped to another page during the
            // countdown.
            if (ChapterVersesFragment111.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 34 && ChapterVersesFragment111.mediaPlayer != null) {
                ChapterVersesFragment111.startPlayback();
            }
        }
    }
}
