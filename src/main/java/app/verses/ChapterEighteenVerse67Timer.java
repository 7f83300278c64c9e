/*
 * Waits out a countdown and then, with a connection reported by the fragment, makes sure
 * VerseFragment12's static player exists and shows its duration. startPlayback runs only if the
 * IsAutoPlay preference (default true) is set, ChapterEighteenActivity.globalVerse is 67 and the
 * player is non-null. State is held in the fragment's static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse67Timer extends CountDownTimer {

    public final VerseFragment12 fragment;
    public ChapterEighteenVerse67Timer(VerseFragment12 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isInternetAvailable(fragment.getContext()))
        {
            if(VerseFragment12.mediaPlayer==null)
            {
                // An existing player is kept as it is; MediaPlayer.create returns null on failure,
                // so the duration text is set only on success.
                VerseFragment12.mediaPlayer=MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment12.audioUrl));
                if (VerseFragment12.mediaPlayer != null)
                    VerseFragment12.totalDuration.setText(VerseFragment12.formatTime(VerseFragment12.mediaPlayer.getDuration()));
            }
            if(VerseFragment12.sp.getBoolean("IsAutoPlay",true)&& ChapterEighteenActivity.globalVerse==67&&VerseFragment12.mediaPlayer!=null)
            {
                VerseFragment12.startPlayback();
            }
        }
    }
}
