/*
 * Waits out a countdown and then, with a network, creates ChapterVersesFragment7's static player
 * from its audio URL unless one exists, shows the formatted duration in totalDurationText and may
 * start playback. State is shared through static fields of that fragment class, so every instance
 * sees the same player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class Chapter13Verse5AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment7 fragment;
    public Chapter13Verse5AutoPlayTimer(ChapterVersesFragment7 Verse5Fragment, long millisInTime, long countDownInterval) {
        super(millisInTime, countDownInterval);
        this.fragment = Verse5Fragment;
    }

    /**
     * Empty; only onFinish acts.
     */
    @Override
    public void onTick(long millsUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment7.mediaPlayer == null){
                // Creation can return null; the duration is then not shown, and the check further
                // down skips playback.
                ChapterVersesFragment7.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment7.audioUrl));
                if (ChapterVersesFragment7.mediaPlayer != null)
                    ChapterVersesFragment7.totalDurationText.setText(ChapterVersesFragment7.formatTime(ChapterVersesFragment7.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment7.preferences.getBoolean("IsAutoPlay", true)){
                // Auto-play needs the IsAutoPlay setting, which defaults to true, and currentVerse
                // still at 5.
                if (ChapterThirteenActivity.currentVerse == 5){
                    if (ChapterVersesFragment7.mediaPlayer != null){
                        ChapterVersesFragment7.startPlayback();
                    }
                }
            }
        }
    }
}
