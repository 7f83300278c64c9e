/*
 * When the countdown ends and the fragment's isOnline check passes, this class builds
 * ChapterVersesFragment223's static MediaPlayer from audioUrl if it is still null. It then sets
 * totalDurationView and starts playback when the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

public class ChapterFifteenAutoPlayTimer16 extends CountDownTimer {

    public final ChapterVersesFragment223 fragment;

    public ChapterFifteenAutoPlayTimer16(ChapterVersesFragment223 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isOnline(fragment.getContext())){
            if (ChapterVersesFragment223.mediaPlayer == null) {
                // MediaPlayer.create yields null if the source cannot be prepared, leaving the
                // field null for the checks that follow.
                ChapterVersesFragment223.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment223.audioUrl));
                if (ChapterVersesFragment223.mediaPlayer != null) {
                    ChapterVersesFragment223.totalDurationView.setText(ChapterVersesFragment223.formatTime(ChapterVersesFragment223.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = ChapterVersesFragment223.preferences.getBoolean("IsAutoPlay", true);
            // IsAutoPlay defaults to true, and ChapterFifteenActivity.currentVerse must still be
            // 16, so a user who moved on during the delay gets no playback.
            if (autoPlay && ChapterFifteenActivity.currentVerse == 16 && ChapterVersesFragment223.mediaPlayer != null) {
                ChapterVersesFragment223.startPlayback();
            }
        }
    }
}
