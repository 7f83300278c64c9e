/*
 * When its countdown ends and the fragment's internet check passes, this timer loads the verse
 * audio through ChapterVersesFragment289's static player and URL and writes the track length to
 * totalDurationText. It calls startPlayback only if the autoplay setting and
 * ChapterFourteenActivity.currentVerse allow it. All state is shared through those static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenAutoPlayTimer6 extends CountDownTimer {
    public final ChapterVersesFragment289 fragment;

    public ChapterFourteenAutoPlayTimer6(ChapterVersesFragment289 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (ChapterVersesFragment289.mediaPlayer == null) {
                // create returns an already prepared player or null. Null leaves mediaPlayer
                // unset, so the next finish of a timer tries again and playback is skipped this
                // time.
                ChapterVersesFragment289.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment289.audioUrl));
                if (ChapterVersesFragment289.mediaPlayer != null) {
                    ChapterVersesFragment289.totalDurationText.setText(ChapterVersesFragment289.formatTime(ChapterVersesFragment289.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 6, so a timer that outlives a page change stays silent.
            if (ChapterVersesFragment289.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourteenActivity.currentVerse == 6) {
                    if (ChapterVersesFragment289.mediaPlayer != null) {
                        ChapterVersesFragment289.startPlayback();
                    }
                }
            }
        }
    }

    /**
     * Only onFinish does anything; ticks are ignored.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
