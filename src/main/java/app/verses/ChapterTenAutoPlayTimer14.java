/*
 * Countdown whose ticks do nothing; when it finishes, it creates the shared player of
 * ChapterVersesFragment236 if none exists and shows its length. It starts playback when auto-play
 * is on and ChapterTenActivity.currentVerse is 10.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer14 extends CountDownTimer {

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Nothing happens unless fragment.isNetworkAvailable returns true. MediaPlayer.create may
        // return null, so both the duration display and the playback step check for it.
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment236.mediaPlayer == null) {
                ChapterVersesFragment236.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment236.audioUrl));
                if (ChapterVersesFragment236.mediaPlayer != null) {
                    ChapterVersesFragment236.totalDurationText.setText(ChapterVersesFragment236.formatTime(ChapterVersesFragment236.mediaPlayer.getDuration()));
                }
            }
            if(ChapterVersesFragment236.preferences.getBoolean("IsAutoPlay", true)) {
                if(ChapterTenActivity.currentVerse == 10 && ChapterVersesFragment236.mediaPlayer != null) {
                    ChapterVersesFragment236.startPlayback();
                }
            }
        }
    }

    /**
     * Both timing values go straight to CountDownTimer; the fragment is kept for its context and
     * network check.
     */
    public ChapterTenAutoPlayTimer14(ChapterVersesFragment236 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    public final ChapterVersesFragment236 fragment;
}
