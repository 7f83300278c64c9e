/*
 * Autoplays verse 37 of VersePlayerFragment157 once its countdown ends, through that fragment's
 * static player, URL, views and preferences. The ticks do nothing; onFinish checks for a validated
 * network and creates the shared player only when none exists, showing its duration. Playback then
 * starts only if the player exists, IsAutoPlay is on (default true) and
 * ChapterOneActivity.currentVerse is 37.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class VerseAutoPlayTimer37 extends CountDownTimer {
    /**
     * Used only for its network check and its context when the player is created.
     */
    public final VersePlayerFragment157 fragment;

    public VerseAutoPlayTimer37(VersePlayerFragment157 fragment, long millisInFuture, long countDownInterval){
        super(millisInFuture,countDownInterval);
        this.fragment=fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {

    }
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept; if MediaPlayer.create returns null, both the duration
            // label and playback are skipped.
            if (VersePlayerFragment157.mediaPlayer == null) {
                VersePlayerFragment157.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment157.audioUrl));
                if (VersePlayerFragment157.mediaPlayer != null)
                    VersePlayerFragment157.totalDurationView.setText(VersePlayerFragment157.formatTime(VersePlayerFragment157.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment157.preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 37) {
                if (VersePlayerFragment157.mediaPlayer != null) {
                    VersePlayerFragment157.startPlayback();
                }
            }
        }
    }
}
