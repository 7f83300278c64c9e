/*
 * A countdown whose finish, when the network is available, prepares ChapterVersesFragment287's
 * shared static MediaPlayer and writes its length to durationView. It then calls startPlayback if
 * autoplay and ChapterTwoActivity.currentVerse allow. The timer only reads and fills the
 * fragment's statics, so those must be set before it is started.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer70 extends CountDownTimer {
    public final ChapterVersesFragment287 fragment;

    public ChapterTwoAutoPlayTimer70(ChapterVersesFragment287 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment287.mediaPlayer == null) {
                // The player is built even when autoplay is off, so durationView is filled either
                // way. An existing player is reused, and a null result from create skips both the
                // label and playback.
                ChapterVersesFragment287.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment287.audioUrl));
                if (ChapterVersesFragment287.mediaPlayer != null) {
                    ChapterVersesFragment287.durationView.setText(ChapterVersesFragment287.formatTime(ChapterVersesFragment287.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 70, so a timer that outlives a page change stays silent.
            if (ChapterVersesFragment287.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 70) {
                    if (ChapterVersesFragment287.mediaPlayer != null) {
                        ChapterVersesFragment287.startPlayback();
                    }
                }
            }
        }
    }

    /**
     * Ticks are ignored.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
