/*
 * Once its countdown runs out, this timer makes sure VerseFragment70 has a prepared static
 * MediaPlayer and, for verse 29 of chapter six, starts it. Nothing is done per tick, and nothing
 * at all without a network.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimerChapterSix29 extends CountDownTimer {
    public final VerseFragment70 owner;


    public AutoPlayTimerChapterSix29(VerseFragment70 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(this.owner.isNetworkAvailable(this.owner.getContext())){
            if (VerseFragment70.mediaPlayer == null) {
                // create yields null on failure, which is why the duration label is guarded.
                VerseFragment70.mediaPlayer = MediaPlayer.create(this.owner.getContext(), Uri.parse(VerseFragment70.audioUrl));
                if (VerseFragment70.mediaPlayer != null) VerseFragment70.totalDurationText.setText(VerseFragment70.formatTime(VerseFragment70.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VerseFragment70.preferences.getBoolean("IsAutoPlay", true);
            // All three must hold: auto play enabled (default true), verse 29 still current, and a
            // player that exists.
            if (isAutoPlay && ChapterSixActivity.currentVerse == 29 && VerseFragment70.mediaPlayer != null){
                VerseFragment70.startPlayback();
            }
        }
    }
}
