/*
 * Acts once, in onFinish, through the static player, URL, duration view and preferences of
 * VersePlayerFragment3, so any player it creates is the one that fragment reuses. Ticks are
 * ignored, and being offline skips everything with no retry.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

// Loads the verse audio after a short delay and starts it when auto-play is on.
public class ChapterOneVerse19Timer extends CountDownTimer {
    public final VersePlayerFragment3 fragment;

    public ChapterOneVerse19Timer(VersePlayerFragment3 fragment, long startTime, long interval) {
        super(startTime, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept as is. A failed MediaPlayer.create leaves null, and then
            // no duration is shown.
            if (VersePlayerFragment3.mediaPlayer == null) {
                VersePlayerFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment3.audioUrl));
                if (VersePlayerFragment3.mediaPlayer != null)
                    VersePlayerFragment3.totalDurationView.setText(VersePlayerFragment3.formatTime(VersePlayerFragment3.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VersePlayerFragment3.preferences.getBoolean("IsAutoPlay", true);
            // The auto-play preference defaults to true, and the current verse must still be 19
            // for playback to begin.
            if (isAutoPlay && ChapterOneActivity.currentVerse == 19) {
                if (VersePlayerFragment3.mediaPlayer != null) {
                    VersePlayerFragment3.startPlayback();
                }
            }
        }
    }
}
