/*
 * This timer acts only at the end of its countdown. If a network is available, it creates
 * VerseFragment69's shared static MediaPlayer when there is none, shows its duration, and starts
 * playback for verse 34 of chapter six.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimerChapterSix34 extends CountDownTimer {
    public final VerseFragment69 owner;


    public AutoPlayTimerChapterSix34(VerseFragment69 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(this.owner.isNetworkAvailable(this.owner.getContext())){
            if (VerseFragment69.mediaPlayer == null) {
                // A failed create returns null and leaves the field null. The check below then
                // skips both the label and playback.
                VerseFragment69.mediaPlayer = MediaPlayer.create(this.owner.getContext(), Uri.parse(VerseFragment69.audioUrl));
                if (VerseFragment69.mediaPlayer != null) {
                    VerseFragment69.totalDurationText.setText(VerseFragment69.formatTime(VerseFragment69.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = VerseFragment69.preferences.getBoolean("IsAutoPlay", true);
            // A missing IsAutoPlay key counts as enabled. If the activity has moved off verse 34,
            // the player is left prepared but not started.
            if (isAutoPlay && ChapterSixActivity.currentVerse == 34 && VerseFragment69.mediaPlayer != null){
                VerseFragment69.startPlayback();
            }
        }
    }
}
