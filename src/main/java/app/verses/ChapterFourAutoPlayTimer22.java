/*
 * After the countdown, if the fragment's isNetworkAvailable check passes, this class creates
 * VersePlayerFragment140's static MediaPlayer from audioUrl when it is null. It then sets
 * totalDurationText and calls playVerse if the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer22 extends CountDownTimer {

    public final VersePlayerFragment140 fragment;

    public ChapterFourAutoPlayTimer22(VersePlayerFragment140 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Without a reported connection onFinish does nothing, not even create the player.
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment140.mediaPlayer == null) {
                VersePlayerFragment140.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment140.audioUrl));
                if (VersePlayerFragment140.mediaPlayer != null) {
                    VersePlayerFragment140.totalDurationText.setText(VersePlayerFragment140.formatTime(VersePlayerFragment140.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VersePlayerFragment140.preferences.getBoolean("IsAutoPlay", true);
            // IsAutoPlay is read with a default of true, and ChapterFourActivity.currentPage must
            // still be 22, so moving to another page during the delay suppresses playback.
            if (autoPlay && ChapterFourActivity.currentPage == 22 && VersePlayerFragment140.mediaPlayer != null) {
                VersePlayerFragment140.playVerse();
            }
        }
    }

}
