/*
 * After the delay given to its constructor, readies the audio of VersePlayerFragment77 and may
 * start it, working entirely through that class's static player, URL, duration view and
 * preferences. The held fragment serves only for the network check and as the Context for
 * MediaPlayer.create. The player is built before the autoplay test, so a later tap can reuse it
 * even when autoplay is off.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterNineAutoPlay34Timer extends CountDownTimer {
    public final VersePlayerFragment77 fragment;

    public ChapterNineAutoPlay34Timer(VersePlayerFragment77 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 34.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment77.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so getDuration can be
                // read right away.
                VersePlayerFragment77.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment77.audioUrl));
                if (VersePlayerFragment77.mediaPlayer != null)
                    VersePlayerFragment77.totalDurationView.setText(VersePlayerFragment77.formatTime(VersePlayerFragment77.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment77.preferences.getBoolean("IsAutoPlay", true)) {
                // currentPage is read when the delay ends, so a move to another page during the
                // delay stops autoplay.
                if (ChapterNineActivity.currentPage == 34) {
                    if (VersePlayerFragment77.mediaPlayer != null) {
                        VersePlayerFragment77.startPlayback();
                    }
                }
            }
        }
    }
}
