/*
 * One-shot delay for VersePlayerFragment12: ticks do nothing, and when the countdown ends it
 * creates that fragment's static player if none exists, shows its length, and may start it. The
 * player, views and preferences all live in static fields of the fragment, so the instance is used
 * only for its context and network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class SecondPlayerCountdown extends CountDownTimer {
    public final VersePlayerFragment12 fragment;
    public SecondPlayerCountdown(VersePlayerFragment12 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment12.mediaPlayer==null){
                VersePlayerFragment12.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment12.audioUrl));
                if (VersePlayerFragment12.mediaPlayer != null)
                    VersePlayerFragment12.totalDurationText.setText(VersePlayerFragment12.formatTime(VersePlayerFragment12.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = VersePlayerFragment12.preferences.getBoolean("IsAutoPlay", true);
            // Auto-play defaults to true and fires only while ChapterNineActivity reports page 25,
            // so a timer that finishes after the user has moved on leaves the audio unstarted.
            if (isAutoPlay && ChapterNineActivity.currentPage == 25 && VersePlayerFragment12.mediaPlayer!=null) {
                VersePlayerFragment12.startPlayback();
            }
        }
    }
}
