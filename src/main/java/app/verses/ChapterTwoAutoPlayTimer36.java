/*
 * When the countdown finishes and the fragment's isNetworkAvailable check passes, this class
 * creates VerseFragment58's static player from audioUrl if none exists. It then shows the duration
 * and calls startPlayback when the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer36 extends CountDownTimer {

    public final VerseFragment58 fragment;

    public ChapterTwoAutoPlayTimer36(VerseFragment58 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // An existing player is reused as it is; only a newly created one gets its duration
            // written here.
            if (VerseFragment58.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be prepared, and the
                // checks after it guard against that.
                VerseFragment58.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment58.audioUrl));
                if (VerseFragment58.mediaPlayer != null) {
                    VerseFragment58.totalDurationText.setText(VerseFragment58.formatTime(VerseFragment58.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = VerseFragment58.preferences.getBoolean("IsAutoPlay", true);
            // The flag is the autoplay setting, on by default; currentVerse must still be 36.
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 36 && VerseFragment58.mediaPlayer != null) {
                VerseFragment58.startPlayback();
            }
        }
    }
}
