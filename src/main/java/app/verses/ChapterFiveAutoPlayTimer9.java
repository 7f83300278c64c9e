/*
 * A countdown whose onFinish prepares and possibly plays the verse audio kept in
 * ChapterVersesFragment284's static fields. It uses the fragment's network check, the shared
 * player and label, and the prefs-based autoplay switch. It plays only while
 * ChapterFiveActivity.currentVerse is 9.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlayTimer9 extends CountDownTimer {
    public final ChapterVersesFragment284 fragment;
    public ChapterFiveAutoPlayTimer9(ChapterVersesFragment284 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment284.mediaPlayer==null){
                // The player is built lazily and only once. When a player already exists it is
                // reused, and the duration text is left as it was.
                ChapterVersesFragment284.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment284.audioUrl));
                if (ChapterVersesFragment284.mediaPlayer != null) {
                    ChapterVersesFragment284.totalDurationView.setText(ChapterVersesFragment284.formatTime(ChapterVersesFragment284.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 9, so a timer that outlives a page change stays silent.
            if (ChapterVersesFragment284.prefs.getBoolean("IsAutoPlay",true)){
                if (ChapterFiveActivity.currentVerse==9){
                    if (ChapterVersesFragment284.mediaPlayer!=null){
                        ChapterVersesFragment284.startPlayback();
                    }
                }
            }
        }
    }

    /**
     * Ticks are ignored, so the interval argument has no effect beyond what CountDownTimer itself
     * does.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
