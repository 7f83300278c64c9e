/*
 * Waits out a countdown and then, when fragment reports a network connection, creates the static
 * MediaPlayer of ChapterEighteenVerseFragment6 from its audioUrl if none exists and shows its
 * formatted duration. onTick does nothing, so all work happens in onFinish. Playback starts only
 * when IsAutoPlay (default true) is on, ChapterEighteenActivity.globalVerse equals 7 and a player
 * exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer10 extends CountDownTimer {

    public final ChapterEighteenVerseFragment6 fragment;

    public ChapterEighteenAutoPlayTimer10(ChapterEighteenVerseFragment6 fragment,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterEighteenVerseFragment6.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be prepared, so the
                // duration and playback steps each check for null first.
                ChapterEighteenVerseFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVerseFragment6.audioUrl));
                if (ChapterEighteenVerseFragment6.mediaPlayer != null) {
                    ChapterEighteenVerseFragment6.totalDurationText.setText(ChapterEighteenVerseFragment6.formatTime(ChapterEighteenVerseFragment6.mediaPlayer.getDuration()));
                }
            }

            if (ChapterEighteenVerseFragment6.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 7) {
                    if(ChapterEighteenVerseFragment6.mediaPlayer!=null) {
                        ChapterEighteenVerseFragment6.startPlayback();
                    }
                }
            }
        }

    }
}
