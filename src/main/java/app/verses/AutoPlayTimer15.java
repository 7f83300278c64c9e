/*
 * Waits out its countdown and ignores the ticks. When it finishes, and VerseFragment31 reports a
 * network, it creates the shared static player from VerseFragment31.url if none exists and shows
 * that player's duration. It may then start playback.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer15 extends CountDownTimer {

    public final VerseFragment31 fragment;

    public AutoPlayTimer15(VerseFragment31 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

       if(fragment.isNetworkAvailable(fragment.getContext())){

           if(VerseFragment31.mediaPlayer == null) {
               VerseFragment31.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment31.url));
               if (VerseFragment31.mediaPlayer != null)
               VerseFragment31.totalDuration.setText(VerseFragment31.formatTime(VerseFragment31.mediaPlayer.getDuration()));
           }

           boolean isAutoPlayEnable = VerseFragment31.pref.getBoolean("IsAutoPlay", true);

           if(isAutoPlayEnable) {
               // Auto-play runs only if the preference (true by default) is on,
               // ChapterEighteenActivity.globalVerse is still 14, and a player could be created.
               if (ChapterEighteenActivity.globalVerse == 14 && VerseFragment31.mediaPlayer != null)
                   VerseFragment31.playVerse();
           }

       }

    }
}
