/*
 * Waits out a countdown, then creates and may auto-start the shared audio player of
 * ChapterVersesFragment211. Ticks are ignored. onFinish acts only if the fragment reports a
 * network. It builds the static player from verseUrl when none exists and shows the duration. It
 * calls autoPlay only if autoplay is enabled and ChapterSixActivity.currentVerse is 43.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimer43 extends CountDownTimer {

    public final ChapterVersesFragment211 fragment;

    public AutoPlayTimer43(ChapterVersesFragment211 fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean isConnected = fragment.isNetworkAvailable(fragment.getContext());
        if(isConnected) {
            // The player is created once and then reused for later finishes.
            if(ChapterVersesFragment211.mediaPlayer == null) {
                ChapterVersesFragment211.mediaPlayer = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(ChapterVersesFragment211.verseUrl));
                // A null result from MediaPlayer.create skips the duration label and later blocks
                // autoPlay.
                if(ChapterVersesFragment211.mediaPlayer != null) {
                    ChapterVersesFragment211.totalDurationText.setText(ChapterVersesFragment211.formatTime(
                            ChapterVersesFragment211.mediaPlayer.getDuration()
                    ));
                }
            }
            // IsAutoPlay is read with a default of true, so autoplay is on until turned off.
            if(ChapterVersesFragment211.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSixActivity.currentVerse == 43 && ChapterVersesFragment211.mediaPlayer != null)
                ChapterVersesFragment211.autoPlay();
        }
    }
}
