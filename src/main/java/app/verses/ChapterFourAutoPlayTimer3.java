/*
 * A countdown that, when done and online, ensures VersePlayerFragment163's shared static player
 * exists and then starts it. It fills the duration label on creation and plays only with autoplay
 * enabled and ChapterFourActivity.currentPage at 3. The fragment must have set audioUrl, the label
 * and preferences first.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer3 extends CountDownTimer {
    public final VersePlayerFragment163 fragment;
    public ChapterFourAutoPlayTimer3(VersePlayerFragment163 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment163.mediaPlayer==null){
                // A prepared player or null comes back from create, so getDuration is read only
                // after the null check.
                VersePlayerFragment163.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment163.audioUrl));
                if (VersePlayerFragment163.mediaPlayer != null) {
                    VersePlayerFragment163.totalDurationView.setText(VersePlayerFragment163.formatTime(VersePlayerFragment163.mediaPlayer.getDuration()));
                }
            }
            // Autoplay defaults to on. The currentPage == 3 check keeps a late timer from playing
            // after a page change.
            if (VersePlayerFragment163.preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterFourActivity.currentPage==3){
                    if (VersePlayerFragment163.mediaPlayer != null) {
                        VersePlayerFragment163.startPlayback();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
