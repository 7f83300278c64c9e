/*
 * Plays chapter fourteen verse 4 audio once a CountDownTimer finishes, using
 * ChapterVersesFragment113's static player and preferences. No work is done per tick. The whole
 * finish step is skipped when the fragment reports no network.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenAutoPlayTimer4 extends CountDownTimer {
    public final ChapterVersesFragment113 fragment;

    public ChapterFourteenAutoPlayTimer4(ChapterVersesFragment113 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment113.mediaPlayer == null) {
                // MediaPlayer.create prepares the source synchronously and returns null on
                // failure, so getDuration is only called on success.
                ChapterVersesFragment113.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment113.audioUrl));
                if (ChapterVersesFragment113.mediaPlayer != null) {
                    ChapterVersesFragment113.totalDurationView.setText(ChapterVersesFragment113.formatTime(ChapterVersesFragment113.mediaPlayer.getDuration()));
                }
            }
            // The currentVerse == 4 test ensures a timer started on this verse can't play it after
            // the user has moved on.
            if (ChapterVersesFragment113.preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 4 && ChapterVersesFragment113.mediaPlayer != null) {
                ChapterVersesFragment113.startPlayback();
            }
        }
    }
}
