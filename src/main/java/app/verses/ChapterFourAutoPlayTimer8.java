/*
 * After a delay, prepares VerseFragment54's static player from its audioUrl and starts it if
 * autoplay allows. The owner fragment is used only for its context and isNetworkAvailable; the
 * player, label and prefs are statics shared with the fragment.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer8 extends CountDownTimer {
    public final VerseFragment54 owner;

    public ChapterFourAutoPlayTimer8(VerseFragment54 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        
    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (VerseFragment54.mediaPlayer == null) {
                VerseFragment54.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(VerseFragment54.audioUrl));

                // create returns null when the source cannot be opened, and the label is then left
                // alone.
                if (VerseFragment54.mediaPlayer != null)
                    VerseFragment54.totalDurationText.setText(VerseFragment54.formatTime(
                            VerseFragment54.mediaPlayer.getDuration()));

            }
            // An unset IsAutoPlay reads as true, and ChapterFourActivity.currentPage must still be
            // 8.
            if (VerseFragment54.prefs.getBoolean("IsAutoPlay",true)
                    && ChapterFourActivity.currentPage ==8 && VerseFragment54.mediaPlayer != null) {
                VerseFragment54.startPlayback();
                }
        }
    }
}
