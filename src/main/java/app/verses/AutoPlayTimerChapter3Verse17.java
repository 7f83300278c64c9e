/*
 * Once its countdown ends, checks the fragment's isInternetAvailable, lazily creates
 * VersePlayerFragment104's static MediaPlayer from audioUrl and puts its duration in
 * totalDurationView. It starts playback if auto-play is enabled and
 * ChapterThreeActivity.currentPage equals 17. onTick is empty. It uses that class's static prefs,
 * which must already hold a SharedPreferences instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class AutoPlayTimerChapter3Verse17 extends CountDownTimer {

    public final VersePlayerFragment104 fragment;

    public AutoPlayTimerChapter3Verse17(VersePlayerFragment104 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {

            if (VersePlayerFragment104.mediaPlayer == null) {

                // create returns null when the source cannot be prepared; the later null checks
                // cover that.
                VersePlayerFragment104.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment104.audioUrl));

                if (VersePlayerFragment104.mediaPlayer != null) {
                    VersePlayerFragment104.totalDurationView.setText(VersePlayerFragment104.formatTime(VersePlayerFragment104.mediaPlayer.getDuration()));
                }
            }

            boolean isAutoPlay = VersePlayerFragment104.prefs.getBoolean("IsAutoPlay", true);

            if (isAutoPlay && ChapterThreeActivity.currentPage == 17){

                if(VersePlayerFragment104.mediaPlayer != null){
                    VersePlayerFragment104.startPlayback();
                }
            }
        }
    }
}
