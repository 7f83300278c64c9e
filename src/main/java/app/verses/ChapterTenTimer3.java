/*
 * Timer that, when its countdown ends, creates the shared player of ChapterTenVerseFragment if
 * missing, shows its duration and may start playback; all state it touches is static on that
 * fragment.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenTimer3 extends CountDownTimer {

    public final ChapterTenVerseFragment fragment;

    public ChapterTenTimer3(ChapterTenVerseFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean isInternetAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (isInternetAvailable) {
            // An existing player is kept; a failed create leaves it null, which the check before
            // playVerse catches.
            if (ChapterTenVerseFragment.mediaPlayer == null) {
                ChapterTenVerseFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVerseFragment.audioUrl));
                if (ChapterTenVerseFragment.mediaPlayer != null) {
                    int duration = ChapterTenVerseFragment.mediaPlayer.getDuration();
                    ChapterTenVerseFragment.totalDurationView.setText(ChapterTenVerseFragment.formatTime(duration));
                }
            }
            boolean isAutoplay = ChapterTenVerseFragment.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoplay) {
                  // Autoplay needs the preference enabled, currentVerse 35 and a player.
                  if (ChapterTenActivity.currentVerse == 35) {
                      if (ChapterTenVerseFragment.mediaPlayer != null) {
                          ChapterTenVerseFragment.playVerse();
                      }
                  }
            }
        }
    }
}
