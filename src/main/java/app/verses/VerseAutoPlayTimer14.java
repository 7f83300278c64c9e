/*
 * Autoplays verse 14 of ChapterVersesFragment262 once its countdown ends, through that fragment's
 * static player, URL, views and preferences. The ticks do nothing; onFinish checks for a validated
 * network and creates the shared player only when none exists, showing its duration. Playback then
 * starts only if the player exists, IsAutoPlay is on (default true) and
 * ChapterOneActivity.currentVerse is 14.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class VerseAutoPlayTimer14 extends CountDownTimer {
    /**
     * Used only for its network check and its context when the player is created.
     */
    public final ChapterVersesFragment262 fragment;

    public VerseAutoPlayTimer14(ChapterVersesFragment262 fragment, long millisInFuture, long countDownInterval){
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
            if (ChapterVersesFragment262.mediaPlayer == null) {
                ChapterVersesFragment262.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment262.audioUrl));
                if (ChapterVersesFragment262.mediaPlayer != null)
                    ChapterVersesFragment262.totalDurationView.setText(ChapterVersesFragment262.formatTime(ChapterVersesFragment262.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment262.preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 14) {
                if (ChapterVersesFragment262.mediaPlayer != null) {
                    ChapterVersesFragment262.startPlayback();
                }
            }
        }
    }
}
