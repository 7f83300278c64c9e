/*
 * Waits out a countdown and then, if the network is validated, loads the verse audio for
 * ChapterEighteenVerseFragment4 and may start it, working only through that fragment's static
 * player, views and preferences.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer28 extends CountDownTimer {
   public final ChapterEighteenVerseFragment4 fragment;

   public AutoPlayTimer28(ChapterEighteenVerseFragment4 fragment,
                          long millisInFuture, long countDownInterval) {
       super(millisInFuture, countDownInterval);
       this.fragment = fragment;
   }

   @Override
   public void onTick(long millisUntilFinished) {

   }

   @Override
   public void onFinish() {
       // A player is created only if none exists. MediaPlayer.create returns an already prepared
       // player or null, and the duration label is filled only on success. Autoplay then needs
       // IsAutoPlay (default true), ChapterEighteenActivity.globalVerse equal to 16, and a
       // non-null player.
       if (fragment.isNetworkAvailable(fragment.getContext())) {
           if (ChapterEighteenVerseFragment4.mediaPlayer == null) {
               ChapterEighteenVerseFragment4.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVerseFragment4.audioUrl));
               if (ChapterEighteenVerseFragment4.mediaPlayer != null) {
                   ChapterEighteenVerseFragment4.totalDurationView.setText(ChapterEighteenVerseFragment4.formatTime(ChapterEighteenVerseFragment4.mediaPlayer.getDuration()));
               }
           }
           if (ChapterEighteenVerseFragment4.preferences.getBoolean("IsAutoPlay", true)) {
               if (ChapterEighteenActivity.globalVerse == 16) {
                   if (ChapterEighteenVerseFragment4.mediaPlayer != null) {
                       ChapterEighteenVerseFragment4.autoPlay();
                   }
               }
           }
       }
   }
}
