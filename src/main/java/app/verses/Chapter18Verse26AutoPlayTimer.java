/*
 * When its countdown finishes, loads the verse audio into ChapterVersePlayerFragment's static
 * mediaPlayer if that is null and shows the duration. It then calls autoPlay when IsAutoPlay is on
 * (default true) and ChapterEighteenActivity.globalVerse is 26. The fragment's hasInternet check
 * gates all of it.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class Chapter18Verse26AutoPlayTimer extends CountDownTimer {
    public final ChapterVersePlayerFragment fragment;
    public Chapter18Verse26AutoPlayTimer(ChapterVersePlayerFragment Verse26Fragment, long millisInTime, long countDownInterval) {
        super(millisInTime, countDownInterval);
        this.fragment = Verse26Fragment;
    }

    @Override
    public void onTick(long millsUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.hasInternet(fragment.getContext())){
            if (ChapterVersePlayerFragment.mediaPlayer == null){
                ChapterVersePlayerFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersePlayerFragment.audioUrl));
                // create returns null on failure, so nothing is shown or played in that case.
                if (ChapterVersePlayerFragment.mediaPlayer != null){
                    ChapterVersePlayerFragment.totalDurationView.setText(ChapterVersePlayerFragment.formatTime(ChapterVersePlayerFragment.mediaPlayer.getDuration()));
                }
            }
            if (ChapterVersePlayerFragment.preferences.getBoolean("IsAutoPlay", true)){
                // globalVerse is read when the timer ends, so if it changes during the countdown
                // this verse stays silent.
                if (ChapterEighteenActivity.globalVerse == 26){
                    if (ChapterVersePlayerFragment.mediaPlayer != null){
                        ChapterVersePlayerFragment.autoPlay();
                    }
                }
            }
        }
    }
}
