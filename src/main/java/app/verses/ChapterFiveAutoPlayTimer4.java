/*
 * When the countdown ends and the fragment's isNetworkAvailable check passes, this class lazily
 * creates ChapterVersesFragment224's static MediaPlayer from audioUrl. It writes the duration to
 * totalDurationView and calls startPlayback if allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlayTimer4 extends CountDownTimer {

    public final ChapterVersesFragment224 fragment;

    public ChapterFiveAutoPlayTimer4(ChapterVersesFragment224 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // A player already held in the static field is reused, so its label is not rewritten
            // here.
            if (ChapterVersesFragment224.mediaPlayer == null) {
                ChapterVersesFragment224.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment224.audioUrl));
                if (ChapterVersesFragment224.mediaPlayer != null) {
                    ChapterVersesFragment224.totalDurationView.setText(ChapterVersesFragment224.formatTime(ChapterVersesFragment224.mediaPlayer.getDuration()));
                }
            }
            // Reads from the prefs field; with no stored IsAutoPlay value this is true, so
            // autoplay is on by default.
            boolean autoPlay = ChapterVersesFragment224.prefs.getBoolean("IsAutoPlay", true);
            // Plays only while currentVerse is 4 and the player was created.
            if (autoPlay && ChapterFiveActivity.currentVerse == 4 && ChapterVersesFragment224.mediaPlayer != null) {
                ChapterVersesFragment224.startPlayback();
            }
        }
    }
}
