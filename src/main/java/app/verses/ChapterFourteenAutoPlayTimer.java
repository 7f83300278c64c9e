package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires once when its countdown ends and, if the network is validated, creates the shared player
 * and may start it; the ticks do nothing.
 */
public class ChapterFourteenAutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment141 fragment;
    public ChapterFourteenAutoPlayTimer(VersePlayerFragment141 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isNetworkAvailable(fragment.k())) {
            // The player is static, so one already created elsewhere is reused instead of being
            // replaced.
            if (VersePlayerFragment141.mediaPlayer == null) {
                VersePlayerFragment141.mediaPlayer = MediaPlayer.create(fragment.k(), Uri.parse(VersePlayerFragment141.audioUrl));
                VersePlayerFragment141.totalDurationView.setText(VersePlayerFragment141.formatTime(VersePlayerFragment141.mediaPlayer.getDuration()));
            }

            // Autoplay only for verse 26 and only when the preference is on, which it is by
            // default.
            if(VersePlayerFragment141.preferences.getBoolean("IsAutoPlay",true) && ChapterFourteenActivity.currentChapter==26 && VersePlayerFragment141.mediaPlayer!=null){
                VersePlayerFragment141.startPlayback();
            }
        }
    }
}
