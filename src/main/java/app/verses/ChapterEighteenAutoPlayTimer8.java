/*
 * When the countdown finishes and a validated network is present, creates the shared
 * VerseAudioFragment10 player from its audioUrl if none exists, shows its duration, and may start
 * playback through autoPlay. Without a network nothing happens, and onTick does no work, so only
 * the end of the countdown matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

// Loads the verse audio when the countdown ends and starts it if autoplay is on.
public class ChapterEighteenAutoPlayTimer8 extends CountDownTimer {
    public final VerseAudioFragment10 fragment;
    public ChapterEighteenAutoPlayTimer8(VerseAudioFragment10 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        if (this.fragment.isNetworkAvailable(this.fragment.getContext()))  {
            if (VerseAudioFragment10.player == null) {
                VerseAudioFragment10.player = MediaPlayer.create(this.fragment.getContext(), Uri.parse(VerseAudioFragment10.audioUrl));
                if (VerseAudioFragment10.player != null)
                    VerseAudioFragment10.durationView.setText(VerseAudioFragment10.formatTime(VerseAudioFragment10.player.getDuration()));
            }
            boolean isAutoPlay = VerseAudioFragment10.prefs.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on when the "IsAutoPlay" key is missing, and playback starts
            // only while globalVerse is 72 and player creation succeeded.
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 72 &&VerseAudioFragment10.player != null)
                VerseAudioFragment10.autoPlay();
        }
    }
}
