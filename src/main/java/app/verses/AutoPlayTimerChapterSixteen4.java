/*
 * At the end of the countdown, this timer prepares VersePlayerFragment168's static MediaPlayer if
 * needed and starts it for verse 4 of chapter sixteen. onTick is intentionally empty. Without a
 * network, onFinish returns without creating or starting anything.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class AutoPlayTimerChapterSixteen4 extends CountDownTimer {
    public final VersePlayerFragment168 owner;


    public AutoPlayTimerChapterSixteen4(VersePlayerFragment168 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(this.owner.isNetworkAvailable(this.owner.getContext())){
            if (VersePlayerFragment168.mediaPlayer == null) {
                // An existing player is reused as it is. A new one comes back prepared, or as null
                // if loading the URL failed.
                VersePlayerFragment168.mediaPlayer = MediaPlayer.create(this.owner.getContext(), Uri.parse(VersePlayerFragment168.audioUrl));
                if (VersePlayerFragment168.mediaPlayer != null) {
                    VersePlayerFragment168.totalDurationText.setText(VersePlayerFragment168.formatTime(VersePlayerFragment168.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = VersePlayerFragment168.preferences.getBoolean("IsAutoPlay", true);
            // The verse number is compared against ChapterSixteenActivity, not a chapter six
            // activity. This stops a stale timer from starting audio on another verse.
            if (isAutoPlay && ChapterSixteenActivity.currentVerse == 4 && VersePlayerFragment168.mediaPlayer != null){
                VersePlayerFragment168.startPlayback();
            }
        }
    }
}
