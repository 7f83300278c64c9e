/*
 * Delays the first audio setup for a chapter nine page. When the countdown ends and a network is
 * available, it creates VersePlayerFragment142's shared static player if none exists, shows its
 * duration, and may start playback. onTick does nothing, so only the end of the countdown matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineAutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment142 fragment;
    public ChapterNineAutoPlayTimer(VersePlayerFragment142 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment142.mediaPlayer == null) {
                VersePlayerFragment142.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment142.audioUrl));
                // MediaPlayer.create returns null when the stream cannot be loaded, so the
                // duration is written only on success.
                if (VersePlayerFragment142.mediaPlayer != null)
                    VersePlayerFragment142.durationView.setText(VersePlayerFragment142.formatTime(VersePlayerFragment142.mediaPlayer.getDuration()));
            }

            // Autoplay defaults to on when the preference is unset. It fires only while the
            // activity is still on page 19.
            if(VersePlayerFragment142.preferences.getBoolean("IsAutoPlay",true) && ChapterNineActivity.currentPage==19 && VersePlayerFragment142.mediaPlayer!=null){
                VersePlayerFragment142.autoPlay();
            }
        }
    }
}
