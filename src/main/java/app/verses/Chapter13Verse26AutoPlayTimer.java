/*
 * Once the countdown ends, creates VerseFragment4's shared static player from its audio URL if
 * there is none yet, shows the duration, and may start it through autoPlay. All of this is skipped
 * without a network, and ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class Chapter13Verse26AutoPlayTimer extends CountDownTimer {
    public final VerseFragment4 fragment;
    /**
     * The fragment is held only for its context and for its network check at finish.
     */
    public Chapter13Verse26AutoPlayTimer(VerseFragment4 Verse26Fragment, long millisInTime, long countDownInterval) {
        super(millisInTime, countDownInterval);
        this.fragment = Verse26Fragment;
    }

    @Override
    public void onTick(long millsUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (VerseFragment4.player == null){
                // create returns null on failure, so showing the duration and starting playback
                // are both guarded.
                VerseFragment4.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment4.audioUrl));
                if (VerseFragment4.player != null)
                    VerseFragment4.totalDurationView.setText(VerseFragment4.formatTime(VerseFragment4.player.getDuration()));
            }
            if (VerseFragment4.prefs.getBoolean("IsAutoPlay", true)){
                // Auto-play, on unless the setting says otherwise, starts only while currentVerse is
                // 26.
                if (ChapterThirteenActivity.currentVerse == 26){
                    if (VerseFragment4.player != null){
                        VerseFragment4.autoPlay();
                    }
                }
            }
        }
    }
}
