/*
 * One-shot delay for VersePlayerFragment11: ticks do nothing, and when the countdown ends it
 * creates that fragment's static player if none exists, shows its length, and may start it. The
 * player, views and preferences all live in static fields of the fragment, so the instance is used
 * only for its context and network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class FirstPlayerCountdown extends CountDownTimer {
    public final VersePlayerFragment11 fragment;
    public FirstPlayerCountdown(VersePlayerFragment11 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Nothing happens offline. MediaPlayer.create returns null on failure, and the null checks
        // below cover that case.
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment11.mediaPlayer==null){
                VersePlayerFragment11.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment11.audioUrl));
                if (VersePlayerFragment11.mediaPlayer != null)
                    VersePlayerFragment11.totalDurationView.setText(VersePlayerFragment11.formatTime(VersePlayerFragment11.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = VersePlayerFragment11.preferences.getBoolean("IsAutoPlay", true);
            // Auto-play defaults to true and fires only while ChapterNineActivity reports page 6,
            // so a timer that finishes after the user has moved on leaves the audio unstarted.
            if (isAutoPlay && ChapterNineActivity.currentPage == 6 && VersePlayerFragment11.mediaPlayer!=null) {
                VersePlayerFragment11.startPlayback();
            }
        }
    }
}
