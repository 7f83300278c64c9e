/*
 * Delays auto play for ChapterVerseFragment8: when the countdown ends with a validated network, it
 * creates the shared static player if there is none, shows its duration, and calls autoPlay only
 * when IsAutoPlay is on (default true), ChapterSixActivity is on verse 41 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixAutoPlayTimer3 extends CountDownTimer {
    public final ChapterVerseFragment8 fragment;
    public ChapterSixAutoPlayTimer3(ChapterVerseFragment8 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Intermediate ticks are ignored; all work happens in onFinish.
     */
    @Override
    public void onTick(long millisUntilFinished) {}
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext()))
        {
            if(ChapterVerseFragment8.mediaPlayer == null)
            {
                // A null result from MediaPlayer.create means the audio could not be loaded, and
                // the duration label is then left untouched.
                ChapterVerseFragment8.mediaPlayer = MediaPlayer.create(fragment.getContext(),Uri.parse(ChapterVerseFragment8.audioUrl));
                if (ChapterVerseFragment8.mediaPlayer != null)
                    ChapterVerseFragment8.totalDurationText.setText(ChapterVerseFragment8.formatTime(ChapterVerseFragment8.mediaPlayer.getDuration()));
            }
            if(ChapterVerseFragment8.preferences.getBoolean("IsAutoPlay",true) && ChapterSixActivity.currentVerse == 41 && ChapterVerseFragment8.mediaPlayer!=null)  ChapterVerseFragment8.autoPlay();
        }
    }
}
