package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

/**
 * Waits out the countdown, then loads ChapterSeventeenFragment4's audio and may start it. The
 * ticks are ignored; only onFinish acts.
 */
public class ChapterSeventeenVerse3Timer extends CountDownTimer{
  public final ChapterSeventeenFragment4 fragment;

  @Override
  public void onTick(long millisUntilFinished) {

  }

  @Override
  public void onFinish() {

    // Nothing happens when offline. MediaPlayer.create returns null on failure, hence the null
    // check. Playback needs autoplay on (default true) and currentVerse still equal to 3.
    if(fragment.isNetworkAvailable(fragment.getContext())){
      if (ChapterSeventeenFragment4.mediaPlayer == null) {

        // Initialize the MediaPlayer with the audio URL
        ChapterSeventeenFragment4.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSeventeenFragment4.audioUrl));
        if (ChapterSeventeenFragment4.mediaPlayer != null)
            ChapterSeventeenFragment4.totalDurationView.setText(ChapterSeventeenFragment4.formatTime(ChapterSeventeenFragment4.mediaPlayer.getDuration()));
      }

      if (ChapterSeventeenFragment4.preferences.getBoolean("IsAutoPlay", true)){
        if(ChapterSeventeenActivity.currentVerse == 3){
          if(ChapterSeventeenFragment4.mediaPlayer != null)
            ChapterSeventeenFragment4.startPlayback();
        }
      }
    }
  }

  /**
   * millisInFuture is the delay before onFinish. countDownInterval only paces the ignored ticks.
   */
  public ChapterSeventeenVerse3Timer(ChapterSeventeenFragment4 fragment, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.fragment = fragment;
  }
}
