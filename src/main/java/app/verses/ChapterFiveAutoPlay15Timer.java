package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlay15Timer extends CountDownTimer {

    public final VerseFragment50 myCustomPagerAdapter;

    public ChapterFiveAutoPlay15Timer(VerseFragment50 myCustomPagerAdapter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.myCustomPagerAdapter = myCustomPagerAdapter;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Without a network the timer ends without doing anything.
        if (myCustomPagerAdapter.isInternetAvailable(myCustomPagerAdapter.getContext())) {
            if (VerseFragment50.mediaPlayer == null) {
                VerseFragment50.mediaPlayer = MediaPlayer.create(myCustomPagerAdapter.getContext(), Uri.parse(VerseFragment50.audioUrl));
                if (VerseFragment50.mediaPlayer != null)
                    VerseFragment50.durationView.setText(VerseFragment50.formatTime(VerseFragment50.mediaPlayer.getDuration()));
            }

            // Autoplay counts as on unless IsAutoPlay was stored as false.
            if (VerseFragment50.prefs.getBoolean("IsAutoPlay", true)) {

                // Plays only while currentLoadIndex is still 15, so moving away before the timer
                // ends cancels playback.
                if (ChapterFiveActivity.currentLoadIndex == 15 && VerseFragment50.mediaPlayer != null) {
                    VerseFragment50.autoPlay();
                }
            }
        }
    }
}
