/*
 * When the countdown ends and the fragment's network check passes, creates
 * ChapterVersesFragment63's shared player from its audioUrl if none exists and shows the duration.
 * It then calls ChapterVersesFragment63.startPlayback, only with auto-play on, the matching
 * current verse and a player present.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class Verse1AutoPlayTimer extends CountDownTimer{

    public final ChapterVersesFragment63 fragment;

    public Verse1AutoPlayTimer(ChapterVersesFragment63 fragment, long milliSeconds, long countDownInterval) {
        super(milliSeconds, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Creates the player when the countdown ends and starts it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment63.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, so the duration is set only on
                // success.
                ChapterVersesFragment63.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment63.audioUrl));
                if (ChapterVersesFragment63.mediaPlayer != null)
                    ChapterVersesFragment63.totalDurationView.setText(ChapterVersesFragment63.formatTime(ChapterVersesFragment63.mediaPlayer.getDuration()));
            }

            if (ChapterVersesFragment63.preferences.getBoolean("IsAutoPlay", true)){
                // Auto-start needs IsAutoPlay (default true) and
                // ChapterSixteenActivity.currentVerse equal to 1.
                if (ChapterSixteenActivity.currentVerse == 1){
                    if (ChapterVersesFragment63.mediaPlayer != null) {
                        ChapterVersesFragment63.startPlayback();
                    }
                }
            }
        }
    }
}
