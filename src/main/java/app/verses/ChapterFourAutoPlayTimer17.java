package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * Acts only when the countdown ends; onTick does nothing.
 */
public class ChapterFourAutoPlayTimer17 extends CountDownTimer {

    public final VersePlayerFragment140 fragment;

    public ChapterFourAutoPlayTimer17(VersePlayerFragment140 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // This fragment's check is isOnline; offline, nothing happens.
        if(fragment.isOnline(fragment.k())){
            if (VersePlayerFragment140.mediaPlayer == null) {
                // The static player is created once and then reused.
                VersePlayerFragment140.mediaPlayer = MediaPlayer.create(fragment.k(), Uri.parse(VersePlayerFragment140.audioUrl));
                if (VersePlayerFragment140.mediaPlayer != null) {
                    VersePlayerFragment140.totalDurationText.setText(VersePlayerFragment140.formatTime(VersePlayerFragment140.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VersePlayerFragment140.preferences.getBoolean("IsAutoPlay", true);
            // Plays only if currentPage is still 17 and the autoplay setting is on or unset.
            if (autoPlay && ChapterFourActivity.currentPage == 17 && VersePlayerFragment140.mediaPlayer != null) {
                VersePlayerFragment140.startPlayback();
            }
        }
    }

}
