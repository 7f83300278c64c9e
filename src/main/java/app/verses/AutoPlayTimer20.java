package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

/**
 * Used only for its finish. onTick does nothing, so the whole countdown acts as a delay before
 * autoplay.
 */
public class AutoPlayTimer20 extends CountDownTimer {

    public final ChapterTenVerseFragment4 verseFragment;

    public AutoPlayTimer20(ChapterTenVerseFragment4 verseFragment, long
            millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseFragment = verseFragment;}

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {

        // Prepare the audio and autoplay it if network is available
        if (verseFragment.isNetworkAvailable(verseFragment.getContext())) {

            // Creates the player only once, then shows its duration right away if it loaded.
            if (ChapterTenVerseFragment4.mediaPlayer == null) {

                ChapterTenVerseFragment4.mediaPlayer = MediaPlayer.create(verseFragment.getContext(), Uri.parse(ChapterTenVerseFragment4.audioUrl));
                if (ChapterTenVerseFragment4.mediaPlayer != null)
                    ChapterTenVerseFragment4.totalDurationView.setText(ChapterTenVerseFragment4.formatTime(ChapterTenVerseFragment4.mediaPlayer.getDuration()));}

            // Autoplay needs the preference (default on) and a currentVerse of 7.
            if (ChapterTenVerseFragment4.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 7) {
                if (ChapterTenVerseFragment4.mediaPlayer != null)
                    ChapterTenVerseFragment4.autoPlay();}}}}
