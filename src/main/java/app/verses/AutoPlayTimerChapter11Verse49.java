/*
 * When its countdown finishes and the fragment's isNetworkAvailable check passes, makes sure
 * ChapterVersesFragment171's static MediaPlayer exists and, for verse 49 with auto-play on, starts
 * it. onTick is empty, so the timer only decides when onFinish runs. audioUrl, totalDurationView
 * and preferences are static fields of that class and must be assigned before the timer is
 * started.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class AutoPlayTimerChapter11Verse49 extends CountDownTimer {

    public final ChapterVersesFragment171 fragment;

    public AutoPlayTimerChapter11Verse49(ChapterVersesFragment171 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            // An existing player is kept, so no second instance is built.
            if (ChapterVersesFragment171.mediaPlayer == null) {

                ChapterVersesFragment171.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment171.audioUrl));

                if (ChapterVersesFragment171.mediaPlayer != null) {
                    ChapterVersesFragment171.totalDurationView.setText(ChapterVersesFragment171.formatTime(ChapterVersesFragment171.mediaPlayer.getDuration()));
                }
            }

            boolean isAutoPlay = ChapterVersesFragment171.preferences.getBoolean("IsAutoPlay", true);

            // Plays only with auto-play on, which it is by default, and currentVerse at 49 when the
            // timer fires.
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 49){

                // Null here means MediaPlayer.create failed, since it returns null when the source
                // cannot be prepared.
                if(ChapterVersesFragment171.mediaPlayer != null){
                    ChapterVersesFragment171.startPlayback();
                }
            }
        }
    }
}
