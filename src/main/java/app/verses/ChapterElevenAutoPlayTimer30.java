/*
 * When the countdown ends and the device is online, this timer loads the audio held in
 * ChapterVersesFragment277's static fields and may start playback. The shared static player is
 * created lazily by the timer, and the fragment's duration label is filled once creation succeeds.
 * Starting playback is left to the fragment's static startPlayback.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer30 extends CountDownTimer {
    /**
     * Used only for its Context and its connectivity check. The player and settings are read
     * through the fragment class's statics, not through this instance.
     */
    public final ChapterVersesFragment277 fragment;
    public ChapterElevenAutoPlayTimer30(ChapterVersesFragment277 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment277.mediaPlayer==null){
                // The player is created even when autoplay is off, so the duration label still
                // fills in. A player that is already present is kept, and its label is not
                // refreshed.
                ChapterVersesFragment277.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment277.audioUrl));
                if (ChapterVersesFragment277.mediaPlayer != null) {
                    ChapterVersesFragment277.totalDurationView.setText(ChapterVersesFragment277.formatTime(ChapterVersesFragment277.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 30, so a timer that outlives a page change stays silent.
            if (ChapterVersesFragment277.prefs.getBoolean("IsAutoPlay",true)){
                if (ChapterElevenActivity.currentVerse==30) {
                    if (ChapterVersesFragment277.mediaPlayer != null) {
                        ChapterVersesFragment277.startPlayback();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
