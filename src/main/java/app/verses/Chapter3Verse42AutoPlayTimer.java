/*
 * After its countdown, and only with a network, loads ChapterVersesFragment10's shared static
 * player from its audioUrl if none exists and puts the duration in totalDurationText. It then
 * calls playVerse when IsAutoPlay (default true) is set and ChapterThreeActivity.currentPage is
 * 42.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class Chapter3Verse42AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment10 fragment;
    public Chapter3Verse42AutoPlayTimer(ChapterVersesFragment10 Verse42Fragment, long millisInTime, long countDownInterval) {
        super(millisInTime, countDownInterval);
        this.fragment = Verse42Fragment;
    }

    @Override
    public void onTick(long millsUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            // create can return null, and both later null checks handle that.
            if (ChapterVersesFragment10.mediaPlayer == null){
                ChapterVersesFragment10.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment10.audioUrl));
                if (ChapterVersesFragment10.mediaPlayer != null){
                    ChapterVersesFragment10.totalDurationText.setText(ChapterVersesFragment10.formatTime(ChapterVersesFragment10.mediaPlayer.getDuration()));
                }
            }
            if (ChapterVersesFragment10.preferences.getBoolean("IsAutoPlay", true)){
                // The page check uses currentPage as read when the timer ends, not when the timer
                // was built.
                if (ChapterThreeActivity.currentPage == 42){
                    if (ChapterVersesFragment10.mediaPlayer != null){
                        ChapterVersesFragment10.playVerse();
                    }
                }
            }
        }
    }
}
