package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

/**
 * Waits out the countdown, then loads TodayVerseFragment4's audio and may start it. The ticks are
 * ignored; only onFinish acts.
 */
public class ChapterSeventeenVerse15Timer extends CountDownTimer{
  public final TodayVerseFragment4 fragment;

  @Override
  public void onTick(long millisUntilFinished) {

  }

  @Override
  public void onFinish() {

    // Nothing happens when offline. MediaPlayer.create returns null on failure, hence the null
    // check. Playback needs autoplay on (default true) and currentVerse still equal to 15.
    if(fragment.isNetworkAvailable(fragment.getContext())){
      if (TodayVerseFragment4.mediaPlayer == null) {

        // Initialize the MediaPlayer with the audio URL
        TodayVerseFragment4.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(TodayVerseFragment4.audioUrl));
        if (TodayVerseFragment4.mediaPlayer != null)
            TodayVerseFragment4.totalDurationView.setText(TodayVerseFragment4.formatTime(TodayVerseFragment4.mediaPlayer.getDuration()));
      }

      if (TodayVerseFragment4.preferences.getBoolean("IsAutoPlay", true)){
        if(ChapterSeventeenActivity.currentVerse == 15){
          if(TodayVerseFragment4.mediaPlayer != null)
            TodayVerseFragment4.startPlayback();
        }
      }
    }
  }

  /**
   * millisInFuture is the delay before onFinish. countDownInterval only paces the ignored ticks.
   */
  public ChapterSeventeenVerse15Timer(TodayVerseFragment4 fragment, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.fragment = fragment;
  }
}
