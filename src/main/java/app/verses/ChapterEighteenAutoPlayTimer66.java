/*
 * Delays auto-play for VersePlayerFragment37: when the countdown runs out, onFinish prepares the
 * fragment's static player and may start it. The player, URL, preferences and duration view are
 * all static fields of that fragment, so the timer needs the instance only for its context and
 * network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer66 extends CountDownTimer {
    /**
     * Used only for getContext and isNetworkAvailable; everything else is read through the class's
     * static fields.
     */
    public final VersePlayerFragment37 fragment;


    public ChapterEighteenAutoPlayTimer66(VersePlayerFragment37 fragment, long startTimer, long intervalTimer) {
        super(startTimer, intervalTimer);
        this.fragment = fragment;
    }

    /**
     * Empty, so the interval passed to the constructor changes nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Nothing happens without a validated network. A missing player is created and its
        // duration shown if created; playback starts only if IsAutoPlay (default true) is set and
        // ChapterEighteenActivity.globalVerse is 66.
        boolean result = fragment.isNetworkAvailable(fragment.getContext());
        if (result) {
            if (VersePlayerFragment37.mediaPlayer == null) {
                // MediaPlayer.create yields null if the audio cannot be loaded, which leaves the
                // player null and blocks the start below.
                VersePlayerFragment37.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment37.audioUrl));
                if (VersePlayerFragment37.mediaPlayer != null) {
                    VersePlayerFragment37.totalDurationView.setText(VersePlayerFragment37.formatTime(VersePlayerFragment37.mediaPlayer.getDuration()));
                }
            }
            if (VersePlayerFragment37.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 66) {
                    if(VersePlayerFragment37.mediaPlayer!=null) {
                        VersePlayerFragment37.startPlayback();
                    }
                }
            }
        }
    }
}
