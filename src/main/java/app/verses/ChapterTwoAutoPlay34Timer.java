/*
 * After a countdown, loads VerseAudioFragment11's audio into its static player, fills the
 * total-duration label and may start it. Only the Context and network check come from the
 * instance. The player, audioUrl, totalDurationText and preferences are static on the class,
 * shared across instances and runs.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VerseAudioFragment11's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoAutoPlay34Timer extends CountDownTimer {

    /**
     * Used only for getContext() and isNetworkAvailable.
     */
    public final VerseAudioFragment11 fragment;
    /**
     * Nothing happens before start(); for example, millisInFuture 1000 gives one onFinish about a
     * second later.
     */
    public ChapterTwoAutoPlay34Timer(VerseAudioFragment11 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseAudioFragment11.mediaPlayer == null) {
                // create prepares synchronously, so getDuration below is already valid, in
                // milliseconds.
                VerseAudioFragment11.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment11.audioUrl));
                if (VerseAudioFragment11.mediaPlayer != null)
                    VerseAudioFragment11.totalDurationText.setText(VerseAudioFragment11.formatTime(VerseAudioFragment11.mediaPlayer.getDuration()));
            }
            // Checked after creation, so a player built in this same call can start at once.
            if (VerseAudioFragment11.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 34
                    && VerseAudioFragment11.mediaPlayer != null) {
                VerseAudioFragment11.startPlayback();
            }
        }
    }
}
