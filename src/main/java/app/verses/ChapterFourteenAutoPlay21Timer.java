package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Delayed autoplay: all the work is in onFinish, and the ticks are ignored.
 */
public class ChapterFourteenAutoPlay21Timer extends CountDownTimer {

    public final VersePlayerFragment111 myCustomPagerAdapter;

    public ChapterFourteenAutoPlay21Timer(VersePlayerFragment111 myCustomPagerAdapter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.myCustomPagerAdapter = myCustomPagerAdapter;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (myCustomPagerAdapter.isNetworkAvailable(myCustomPagerAdapter.getContext())) {
            // A player is created only once, and an existing one is reused.
            if (VersePlayerFragment111.mediaPlayer == null) {
                VersePlayerFragment111.mediaPlayer = MediaPlayer.create(myCustomPagerAdapter.getContext(), Uri.parse(VersePlayerFragment111.audioUrl));
                if (VersePlayerFragment111.mediaPlayer != null)
                    VersePlayerFragment111.durationText.setText(VersePlayerFragment111.formatTime(VersePlayerFragment111.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment111.preferences.getBoolean("IsAutoPlay", true)) {

                // Starts only if currentChapter is still 21, so a timer outliving a swipe stays
                // silent.
                if (ChapterFourteenActivity.currentChapter == 21 && VersePlayerFragment111.mediaPlayer != null) {
                    VersePlayerFragment111.startPlayback();
                }
            }
        }
    }
}
