/*
 * Runs the delayed auto-play for verse 30 once its countdown ends. With network available per the
 * fragment, it creates VersePlayerFragment100's static MediaPlayer from audioUrl if absent, sets
 * totalDurationText from its length and calls autoPlay. Ticks are empty. It depends on that
 * class's static fields being set up before the timer starts.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimerChapter18Verse30 extends CountDownTimer {

     public final VersePlayerFragment100 fragment;

     public AutoPlayTimerChapter18Verse30(VersePlayerFragment100 fragment, long millisInFuture, long countDownInterval) {
          super(millisInFuture, countDownInterval);
          this.fragment = fragment;
     }
     @Override
     public void onTick(long millisUntilFinished) {
     }

     @Override
     public void onFinish() {

          if (fragment.isNetworkAvailable(fragment.getContext())) {

               if (VersePlayerFragment100.mediaPlayer == null) {

                    // A failed create leaves the field null, which the two checks below handle.
                    VersePlayerFragment100.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment100.audioUrl));

                    if (VersePlayerFragment100.mediaPlayer != null) {
                         VersePlayerFragment100.totalDurationText.setText(VersePlayerFragment100.formatTime(VersePlayerFragment100.mediaPlayer.getDuration()));
                    }
               }

               boolean isAutoPlay = VersePlayerFragment100.preferences.getBoolean("IsAutoPlay", true);

               // Skips playback if auto-play is off or globalVerse is no longer 30.
               if (isAutoPlay && ChapterEighteenActivity.globalVerse == 30) {

                    if (VersePlayerFragment100.mediaPlayer != null) {

                         VersePlayerFragment100.autoPlay();
                    }
               }
          }
     }
}
