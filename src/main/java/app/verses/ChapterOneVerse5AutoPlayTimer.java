/*
 * Delays auto-play of the verse audio: when the countdown ends, it creates VersePlayerFragment16's
 * static player if none exists, shows its duration and starts it. onTick is empty. Everything
 * onFinish reads lives in static fields of that fragment, so they must be set before the timer
 * finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse5AutoPlayTimer extends CountDownTimer {
        public final VersePlayerFragment16 owner;

        public ChapterOneVerse5AutoPlayTimer(VersePlayerFragment16 owner, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (owner.isNetworkAvailable(owner.getContext())) {
                if (VersePlayerFragment16.mediaPlayer == null){
                // MediaPlayer.create returns null when the URL can't be prepared; the duration
                // text is then left unchanged and nothing plays.
                VersePlayerFragment16.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(VersePlayerFragment16.audioUrl));
                if (VersePlayerFragment16.mediaPlayer != null)
                    VersePlayerFragment16.totalDurationText.setText(VersePlayerFragment16.formatTime(VersePlayerFragment16.mediaPlayer.getDuration()));}

                if (VersePlayerFragment16.preferences.getBoolean("IsAutoPlay", true) &&
                        ChapterOneActivity.currentVerse == 5 && VersePlayerFragment16.mediaPlayer != null){
                    VersePlayerFragment16.startPlayback();
                }
            }
        }
    }
