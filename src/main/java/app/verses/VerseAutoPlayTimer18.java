/*
 * Autoplays verse 18 of VersePlayerFragment156 once its countdown ends, through that fragment's
 * static player, URL, views and preferences. The ticks do nothing; onFinish checks for a validated
 * network and creates the shared player only when none exists, showing its duration. Playback then
 * starts only if the player exists, IsAutoPlay is on (default true) and
 * ChapterOneActivity.currentVerse is 18.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class VerseAutoPlayTimer18 extends CountDownTimer {
    /**
     * Used only for its network check and its context when the player is created.
     */
    public final VersePlayerFragment156 fragment;

    public VerseAutoPlayTimer18(VersePlayerFragment156 fragment, long millisInFuture,long countDownInterval){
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
            if (VersePlayerFragment156.mediaPlayer == null) {
                VersePlayerFragment156.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment156.audioUrl));
                if (VersePlayerFragment156.mediaPlayer != null)
                    VersePlayerFragment156.totalDurationText.setText(VersePlayerFragment156.formatTime(VersePlayerFragment156.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment156.preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 18) {
                if (VersePlayerFragment156.mediaPlayer != null) {
                    VersePlayerFragment156.startPlayback();
                }
            }
        }
    }
}
