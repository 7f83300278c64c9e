/*
 * Once its countdown ends, creates the static player of ChapterSixteenFragment3 from audioUrl when
 * missing and shows its length. It starts playback only when a validated network exists,
 * IsAutoPlay is on (default true) and ChapterSixteenActivity.currentVerse is 3. The fragment
 * instance supplies only its context and network check; all other state is static on
 * ChapterSixteenFragment3.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenAutoPlayTimer7 extends CountDownTimer {

    public final ChapterSixteenFragment3 fragment;

    public ChapterSixteenAutoPlayTimer7(ChapterSixteenFragment3 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = chapterVersesFragment;
    }

    /**
     * Ticks are ignored.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterSixteenFragment3.mediaPlayer == null) {
                // A failed create yields null, so nothing below uses the player.
                ChapterSixteenFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSixteenFragment3.audioUrl));
                if (ChapterSixteenFragment3.mediaPlayer != null)
                    ChapterSixteenFragment3.totalDurationView.setText(ChapterSixteenFragment3.formatTime(ChapterSixteenFragment3.mediaPlayer.getDuration()));
            }
            if (ChapterSixteenFragment3.preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play fires only when the activity's current verse is 3.
                if( ChapterSixteenActivity.currentVerse == 3 ) {
                    if (ChapterSixteenFragment3.mediaPlayer != null) {
                        ChapterSixteenFragment3.startPlayback();
                    }
                }
            }
        }
    }
}
