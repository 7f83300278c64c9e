package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * Acts once the countdown ends; tick callbacks do nothing.
 */
public class ChapterFourAutoPlayTimer22 extends CountDownTimer {

    public final ChapterFourVerseFragment22 fragment;

    public ChapterFourAutoPlayTimer22(ChapterFourVerseFragment22 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // Without a network the timer finishes with no effect.
        if(fragment.isNetworkAvailable(fragment.k())){
            if (ChapterFourVerseFragment22.mediaPlayer == null) {
                // The shared player is reused if present, so it is only created once.
                ChapterFourVerseFragment22.mediaPlayer = MediaPlayer.create(fragment.k(), Uri.parse(ChapterFourVerseFragment22.audioUrl));
                if (ChapterFourVerseFragment22.mediaPlayer != null) {
                    ChapterFourVerseFragment22.totalDurationView.setText(ChapterFourVerseFragment22.formatTime(ChapterFourVerseFragment22.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = ChapterFourVerseFragment22.preferences.getBoolean("IsAutoPlay", true);
            // Plays only while currentPage is 22, autoplay is on or unset, and the player exists.
            if (autoPlay && ChapterFourActivity.currentPage == 22 && ChapterFourVerseFragment22.mediaPlayer != null) {
                ChapterFourVerseFragment22.playVerse();
            }
        }
    }

}
