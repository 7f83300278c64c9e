/*
 * After the countdown, if the fragment's isNetworkAvailable check passes, this class lazily builds
 * VersePlayerFragment137's static MediaPlayer from audioUrl. It shows the length in
 * totalDurationView and calls startPlayback when allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer45 extends CountDownTimer {

    /**
     * Kept for its context and network check; player state is reached through static fields
     * instead.
     */
    public final VersePlayerFragment137 fragment;

    public ChapterTwoAutoPlayTimer45(VersePlayerFragment137 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }


    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment137.mediaPlayer == null) {
                // A null from MediaPlayer.create, which happens when the source cannot be
                // prepared, skips the label and fails the null test in the playback gate below.
                VersePlayerFragment137.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment137.audioUrl));
                if (VersePlayerFragment137.mediaPlayer != null) {
                    VersePlayerFragment137.totalDurationView.setText(VersePlayerFragment137.formatTime(VersePlayerFragment137.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VersePlayerFragment137.prefs.getBoolean("IsAutoPlay", true);
            // Starts only if currentVerse is still 45; autoplay is on unless turned off.
            if (auto && ChapterTwoActivity.currentVerse == 45 && VersePlayerFragment137.mediaPlayer != null) {
                VersePlayerFragment137.startPlayback();
            }
        }
    }
}
