/*
 * Starts the verse audio of VersePlayerFragment18 once a countdown ends. The static player is
 * created if it is missing, its duration is shown, and playback begins when auto-play applies.
 * onTick does nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse7AutoPlayTimer extends CountDownTimer {

        public final VersePlayerFragment18 owner;

        public ChapterSevenVerse7AutoPlayTimer(VersePlayerFragment18 owner, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The network check comes first, so when offline nothing is created and the player
            // stays null.
            if (owner.isNetworkAvailable(owner.getContext())) {
                if (VersePlayerFragment18.mediaPlayer == null){
                    VersePlayerFragment18.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(VersePlayerFragment18.audioUrl));
                    if (VersePlayerFragment18.mediaPlayer != null)
                        VersePlayerFragment18.totalDurationText.setText(VersePlayerFragment18.formatTime(VersePlayerFragment18.mediaPlayer.getDuration()));}

                // Reads the fragment's sharedPreferences field, where IsAutoPlay defaults to true.
                // Playback also needs currentPage to be 7 and a successfully created player.
                if (VersePlayerFragment18.sharedPreferences.getBoolean("IsAutoPlay", true) &&
                         ChapterSevenActivity.currentPage == 7 && VersePlayerFragment18.mediaPlayer != null){
                    VersePlayerFragment18.startPlayback();
                }
            }
        }
    }
