/*
 * Countdown that ends by creating ChapterVersesFragment8's shared static MediaPlayer from that
 * class's audioUrl if it is absent, writing its length into totalDurationView, and then possibly
 * calling startPlayback. The fragment instance only supplies the context and the network check,
 * and a failed check skips everything.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class Chapter13Verse34AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment8 fragment;
    public Chapter13Verse34AutoPlayTimer(ChapterVersesFragment8 Verse34Fragment, long millisInTime, long countDownInterval) {
        super(millisInTime, countDownInterval);
        this.fragment = Verse34Fragment;
    }

    /**
     * No per-tick work; the interval passed to the constructor has no effect here.
     */
    @Override
    public void onTick(long millsUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            // A player left from an earlier load is reused, so the audio is fetched only while the
            // static field is still null.
            if (ChapterVersesFragment8.mediaPlayer == null){
                ChapterVersesFragment8.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment8.audioUrl));
                if (ChapterVersesFragment8.mediaPlayer != null)
                    ChapterVersesFragment8.totalDurationView.setText(ChapterVersesFragment8.formatTime(ChapterVersesFragment8.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment8.preferences.getBoolean("IsAutoPlay", true)){
                // Starts playback only when auto-play is on, which is the default, and currentVerse
                // still equals 34, so a later verse is left silent.
                if (ChapterThirteenActivity.currentVerse == 34){
                    if (ChapterVersesFragment8.mediaPlayer != null){
                        ChapterVersesFragment8.startPlayback();
                    }
                }
            }
        }
    }
}
