/*
 * Autoplays verse 21 of VersePlayerFragment158 once its countdown ends, through that fragment's
 * static player, URL, views and preferences. The ticks do nothing; onFinish checks for a validated
 * network and creates the shared player only when none exists, showing its duration. Playback then
 * starts only if the player exists, IsAutoPlay is on (default true) and
 * ChapterOneActivity.currentVerse is 21.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class VerseAutoPlayTimer21 extends CountDownTimer {
    /**
     * Used only for its network check and its context when the player is created.
     */
    public final VersePlayerFragment158 fragment;

    public VerseAutoPlayTimer21(VersePlayerFragment158 fragment, long millisInFuture, long countDownInterval){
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
            if (VersePlayerFragment158.mediaPlayer == null) {
                VersePlayerFragment158.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment158.audioUrl));
                if (VersePlayerFragment158.mediaPlayer != null)
                    VersePlayerFragment158.totalDurationText.setText(VersePlayerFragment158.formatTime(VersePlayerFragment158.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment158.preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 21) {
                if (VersePlayerFragment158.mediaPlayer != null) {
                    VersePlayerFragment158.startPlayback();
                }
            }
        }
    }
}
