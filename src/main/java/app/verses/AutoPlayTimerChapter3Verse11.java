/*
 * On countdown finish, and with network per the fragment's check, creates VerseFragment48's static
 * player from audioUrl if absent and shows its length. It calls startPlayback when auto-play is on
 * and ChapterThreeActivity.currentPage is 11. Ticks do nothing. All shared state lives in
 * VerseFragment48's static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class AutoPlayTimerChapter3Verse11 extends CountDownTimer {

    public final VerseFragment48 fragment;


    public AutoPlayTimerChapter3Verse11(VerseFragment48 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (VerseFragment48.player == null) {

                VerseFragment48.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment48.audioUrl));

                if (VerseFragment48.player != null) {
                    VerseFragment48.totalDurationText.setText(VerseFragment48.formatTime(VerseFragment48.player.getDuration()));
                }
            }

            boolean isAutoPlay = VerseFragment48.preferences.getBoolean("IsAutoPlay", true);

            // currentPage is read at finish time, so turning to another page during the countdown
            // prevents playback; the preference defaults to true.
            if (isAutoPlay && ChapterThreeActivity.currentPage == 11){

                if(VerseFragment48.player != null){
                    VerseFragment48.startPlayback();
                }
            }
        }
    }
}
