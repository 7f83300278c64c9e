/*
 * Delays auto-play for verse 17. When the countdown ends and the fragment reports a network, it
 * creates VersePlayerFragment101's shared static MediaPlayer from audioUrl if needed, shows its
 * duration and calls playVerse. Nothing happens on ticks. Playback also depends on
 * ChapterThirteenActivity.currentVerse still being 17 at that moment, so moving off that verse
 * during the countdown means no sound.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class AutoPlayTimerChapter13Verse17 extends CountDownTimer {
     public final VersePlayerFragment101 fragment;


     public AutoPlayTimerChapter13Verse17(VersePlayerFragment101 fragment, long millisInFuture, long countDownInterval) {
          super(millisInFuture, countDownInterval);
          this.fragment = fragment;
     }

     @Override
     public void onTick(long millisUntilFinished) {

     }

     @Override
     public void onFinish() {
          if (fragment.isNetworkAvailable(fragment.getContext())) {

               // Created lazily; a player made earlier is left as it is.
               if (VersePlayerFragment101.mediaPlayer == null) {

                    VersePlayerFragment101.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment101.audioUrl));

                    // Skips the label when MediaPlayer.create returned null because the audio
                    // could not be prepared.
                    if (VersePlayerFragment101.mediaPlayer != null) {
                         VersePlayerFragment101.totalDurationText.setText(VersePlayerFragment101.formatTime(VersePlayerFragment101.mediaPlayer.getDuration()));
                    }
               }

               boolean isAutoPlay = VersePlayerFragment101.preferences.getBoolean("IsAutoPlay", true);

               // Plays only with auto-play on, which it is by default, and currentVerse at 17 when
               // the timer fires.
               if (isAutoPlay && ChapterThirteenActivity.currentVerse == 17){

                    if(VersePlayerFragment101.mediaPlayer != null){
                         VersePlayerFragment101.playVerse();
                    }
               }
          }
     }
}
