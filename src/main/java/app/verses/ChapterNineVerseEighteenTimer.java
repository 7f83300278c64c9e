/*
 * Waits out a countdown, then readies the chapter nine verse 18 audio held in static fields of
 * VersePlayerFragment44. onFinish returns early with no network, creates the shared mediaPlayer
 * once from audioUrl, shows its length in durationView and may start playback.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineVerseEighteenTimer extends CountDownTimer {

    public final VersePlayerFragment44 fragment;

    public ChapterNineVerseEighteenTimer(VersePlayerFragment44 fragment, long millis, long interval) {
        super(millis, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!fragment.isNetworkAvailable(fragment.getContext())) return;

        if (VersePlayerFragment44.mediaPlayer == null) {
            VersePlayerFragment44.mediaPlayer = MediaPlayer.create(
                    fragment.getContext(), Uri.parse(VersePlayerFragment44.audioUrl));
            if (VersePlayerFragment44.mediaPlayer != null) {
                VersePlayerFragment44.durationView.setText(
                        VersePlayerFragment44.formatTime(VersePlayerFragment44.mediaPlayer.getDuration()));
            }
        }

        // Autoplay is on when the key is missing. Playback needs currentPage to still be 18 when
        // the timer ends, so a timer that finishes after the user pages away stays silent.
        if (VersePlayerFragment44.preferences.getBoolean("IsAutoPlay", true)
                && ChapterNineActivity.currentPage == 18
                && VersePlayerFragment44.mediaPlayer != null) {
            VersePlayerFragment44.startPlayback();
        }
    }
}
