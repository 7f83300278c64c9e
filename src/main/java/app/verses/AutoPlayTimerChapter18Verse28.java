/*
 * When the countdown expires and the fragment reports a network, ensures VersePlayerFragment102's
 * static MediaPlayer exists, shows its duration and calls autoPlay for verse 28. onTick does
 * nothing. State is shared through that class's static fields, which must be assigned before
 * start().
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimerChapter18Verse28 extends CountDownTimer {

     public final VersePlayerFragment102 fragment;

     public AutoPlayTimerChapter18Verse28(VersePlayerFragment102 fragment, long millisInFuture, long countDownInterval) {
          super(millisInFuture, countDownInterval);
          this.fragment = fragment;
     }

     @Override
     public void onTick(long millisUntilFinished) {

     }

     @Override
     public void onFinish() {

          if (fragment.isNetworkAvailable(fragment.getContext())) {

               if (VersePlayerFragment102.mediaPlayer == null) {

                    VersePlayerFragment102.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment102.audioUrl));

                    if (VersePlayerFragment102.mediaPlayer != null) {

                         VersePlayerFragment102.totalDurationText.setText(VersePlayerFragment102.formatTime(VersePlayerFragment102.mediaPlayer.getDuration()));
                    }
               }

               boolean isAutoPlay = VersePlayerFragment102.preferences.getBoolean("IsAutoPlay", true);

               // Auto-play defaults to on when the preference is missing. The check against
               // ChapterEighteenActivity.globalVerse stops playback if globalVerse has moved off
               // 28 by the time the timer fires.
               if (isAutoPlay && ChapterEighteenActivity.globalVerse == 28) {

                    // Null only if create above failed and no earlier player existed.
                    if (VersePlayerFragment102.mediaPlayer != null) {

                         VersePlayerFragment102.autoPlay();
                    }
               }
          }
     }
}
