/*
 * When the countdown runs out and isInternetAvailable holds, creates ChapterVerseFragment's static
 * mediaPlayer from its audioUrl if needed and shows its duration. It then calls autoPlay if
 * IsAutoPlay (default true) is set and globalVerse is 61. Ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class Chapter18Verse61AutoPlayTimer extends CountDownTimer {
    public final ChapterVerseFragment fragment;
    public Chapter18Verse61AutoPlayTimer(ChapterVerseFragment Verse61Fragment, long millisInTime, long countDownInterval) {
        super(millisInTime, countDownInterval);
        this.fragment = Verse61Fragment;
    }

    @Override
    public void onTick(long millsUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())){
            // An existing player is kept as it is, so a timer that finishes after playback began
            // does not reload it.
            if (ChapterVerseFragment.mediaPlayer == null){
                ChapterVerseFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment.audioUrl));
                if (ChapterVerseFragment.mediaPlayer != null){
                    ChapterVerseFragment.totalDurationView.setText(ChapterVerseFragment.formatTime(ChapterVerseFragment.mediaPlayer.getDuration()));
                }
            }
            if (ChapterVerseFragment.preferences.getBoolean("IsAutoPlay", true)){
                if (ChapterEighteenActivity.globalVerse == 61){
                    // create gives null on failure, so this check guards autoPlay.
                    if (ChapterVerseFragment.mediaPlayer != null){
                        ChapterVerseFragment.autoPlay();
                    }
                }
            }
        }
    }
}
