/*
 * A one-shot delay whose ticks do nothing. When it finishes, and only if the fragment reports a
 * network, it creates VersePlayerFragment69's shared static player from audioUrl when none exists,
 * labels its duration, and then starts playback through the fragment's static startPlayback. The
 * player, views and prefs all live in static fields, so the timer needs the fragment only for its
 * context and the network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimer32 extends CountDownTimer {
    public final VersePlayerFragment69 chapterFragment;

    public AutoPlayTimer32(VersePlayerFragment69 chapterFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterFragment = chapterFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (chapterFragment.isNetworkAvailable(chapterFragment.getContext())) {
            // A null result from MediaPlayer.create means the stream couldn't be prepared; the
            // later null check then keeps playback from starting.
            if (VersePlayerFragment69.mediaPlayer == null) {
                VersePlayerFragment69.mediaPlayer = MediaPlayer.create(chapterFragment.getContext(), Uri.parse(VersePlayerFragment69.audioUrl));
                if (VersePlayerFragment69.mediaPlayer != null) {
                    VersePlayerFragment69.totalDurationView.setText(VersePlayerFragment69.formatTime(VersePlayerFragment69.mediaPlayer.getDuration()));
                }
            }
            // Plays only when IsAutoPlay, default true, is on and currentVerse is 32.
            if (VersePlayerFragment69.prefs.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 32) {
                if (VersePlayerFragment69.mediaPlayer != null) {
                    VersePlayerFragment69.startPlayback();
                }
            }
        }
    }
}
