/*
 * Countdown that, on finishing, loads the verse audio into the static player of
 * VersePlayerFragment17 and starts it if auto-play applies. Ticks are ignored. onFinish depends on
 * that fragment's static audioUrl, preferences and totalDurationText being set before the
 * countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse34AutoPlayTimer extends CountDownTimer {
        public final VersePlayerFragment17 owner;

        public ChapterOneVerse34AutoPlayTimer(VersePlayerFragment17 owner, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Without a network, nothing is created or played.
            if (owner.isNetworkAvailable(owner.getContext())) {
                if (VersePlayerFragment17.mediaPlayer == null){
                    VersePlayerFragment17.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(VersePlayerFragment17.audioUrl));
                    if (VersePlayerFragment17.mediaPlayer != null)
                        VersePlayerFragment17.totalDurationText.setText(VersePlayerFragment17.formatTime(VersePlayerFragment17.mediaPlayer.getDuration()));}

                // Playback starts only if IsAutoPlay (default true) holds,
                // ChapterOneActivity.currentVerse is still 34 and a player exists.
                if (VersePlayerFragment17.preferences.getBoolean("IsAutoPlay", true) &&
                        ChapterOneActivity.currentVerse == 34 && VersePlayerFragment17.mediaPlayer != null){
                    VersePlayerFragment17.startPlayback();
                }
            }
        }
    }
