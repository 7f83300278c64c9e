/*
 * Countdown timer whose ticks do nothing. When it expires, it prepares the verse fragment's shared
 * static media player and may start auto-play. All the state it reads and writes lives in static
 * fields of that fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer11 extends CountDownTimer {

   public final ChapterTenVerseFragment7 fragment;

   public ChapterTenAutoPlayTimer11(ChapterTenVerseFragment7 fragment, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.fragment = fragment;
   }

   @Override
   public void onTick(long millisUntilFinished) {
   }

   @Override
   public void onFinish() {
      // Nothing happens without a network, because the player streams from the fragment's audio
      // URL.
      if (fragment.isNetworkAvailable(fragment.getContext())) {
         // A player is only built when none exists; create can return null, so the duration label
         // is set only on success.
         if (ChapterTenVerseFragment7.mediaPlayer == null) {
            ChapterTenVerseFragment7.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVerseFragment7.audioUrl));
            if (ChapterTenVerseFragment7.mediaPlayer != null)
               ChapterTenVerseFragment7.totalDurationText.setText(ChapterTenVerseFragment7.formatTime(ChapterTenVerseFragment7.mediaPlayer.getDuration()));
         }

         // Auto-play counts as on when the preference was never saved.
         if (ChapterTenVerseFragment7.preferences.getBoolean("IsAutoPlay", true)) {
            // Auto-play only starts when the activity's current verse equals 32.
            if (ChapterTenActivity.currentVerse == 32) {
               if (ChapterTenVerseFragment7.mediaPlayer != null) {
                  ChapterTenVerseFragment7.startAutoPlay();
               }
            }
         }
      }
   }
}
