/*
 * A one-shot countdown that, on finishing, makes sure ChapterVersesFragment275's shared static
 * MediaPlayer exists and then starts it through startPlayback. It plays only when the autoplay
 * setting and ChapterElevenActivity.currentVerse allow it. Nothing happens while offline, since
 * every step sits inside the connectivity check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer43 extends CountDownTimer {
    public final ChapterVersesFragment275 fragment;
    public ChapterElevenAutoPlayTimer43(ChapterVersesFragment275 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())){
            if (ChapterVersesFragment275.mediaPlayer==null){
                // MediaPlayer.create returns a prepared player or null. A null result leaves
                // mediaPlayer null, so the later null check blocks playback and the next run of
                // the timer tries creation again.
                ChapterVersesFragment275.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment275.audioUrl));
                if (ChapterVersesFragment275.mediaPlayer != null) {
                    ChapterVersesFragment275.totalDurationText.setText(ChapterVersesFragment275.formatTime(ChapterVersesFragment275.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 43, so a timer that outlives a page change stays silent.
            if (ChapterVersesFragment275.preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterElevenActivity.currentVerse==43) {
                    if (ChapterVersesFragment275.mediaPlayer != null) {
                        ChapterVersesFragment275.startPlayback();
                    }
                }
            }
        }
    }

    /**
     * There is no per-tick work; the timer acts only in onFinish.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
