/*
 * All shared state lives in static fields of VerseFragment23, so this timer and that fragment read
 * and change one player, one audio URL and one duration label. Only onFinish does work; the ticks
 * are empty. Whoever creates the timer must call start(), and its onFinish then runs once after
 * millisInFuture.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

// When the countdown ends, loads the verse audio if needed and starts it when auto-play is enabled.
public class AutoPlayTimer7 extends CountDownTimer {
    public final VerseFragment23 fragment;
    public AutoPlayTimer7(VerseFragment23 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment23.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be loaded, so the
                // duration label is set only when it succeeded; with a null player the start step
                // below is skipped too.
                VerseFragment23.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment23.audioUrl));
                if (VerseFragment23.mediaPlayer != null) {
                    VerseFragment23.totalDurationTextView.setText(VerseFragment23.formatTime(VerseFragment23.mediaPlayer.getDuration()));
                }
            }
            // IsAutoPlay defaults to true. If it is off or globalVerse is not 77, a player created
            // above is left loaded but unstarted.
            if(VerseFragment23.preferences.getBoolean("IsAutoPlay",true) && ChapterEighteenActivity.globalVerse==77) {
                if (VerseFragment23.mediaPlayer != null) {
                    VerseFragment23.startPlayback();
                }
            }
        }
    }
}
