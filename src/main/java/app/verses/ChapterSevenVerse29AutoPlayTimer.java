/*
 * After a countdown, creates the static player of VerseFragment11 if it is missing, shows its
 * duration and starts playback when ChapterSevenActivity.currentPage is 29. Ticks are ignored.
 * onFinish relies on that fragment's static audioUrl, preferences and totalDurationText.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse29AutoPlayTimer extends CountDownTimer {

        public final VerseFragment11 owner;

        public ChapterSevenVerse29AutoPlayTimer(VerseFragment11 owner, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (owner.isNetworkAvailable(owner.getContext())) {
                // A player left from earlier playback is reused instead of being created again.
                if (VerseFragment11.mediaPlayer == null){
                    VerseFragment11.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(VerseFragment11.audioUrl));
                    if (VerseFragment11.mediaPlayer != null)
                        VerseFragment11.totalDurationText.setText(VerseFragment11.formatTime(VerseFragment11.mediaPlayer.getDuration()));}

                // IsAutoPlay defaults to true. Playback is skipped unless currentPage still equals
                // 29 when the countdown ends and a player was created.
                if (VerseFragment11.preferences.getBoolean("IsAutoPlay", true) &&
                        ChapterSevenActivity.currentPage == 29 && VerseFragment11.mediaPlayer != null){
                    VerseFragment11.startPlayback();
                }
            }
        }
    }
