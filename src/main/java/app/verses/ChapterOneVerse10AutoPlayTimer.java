/*
 * Delays verse audio for VersePlayerFragment81 by acting on that class's static player, duration
 * view and preferences. When the countdown ends while online, it creates the player if none
 * exists. It starts playback only with auto-play enabled and verse 10 current in chapter one.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

// After the delay, creates the player and auto-plays if verse 10 is the one shown
public class ChapterOneVerse10AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment81 fragment;

    public ChapterOneVerse10AutoPlayTimer(VersePlayerFragment81 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        // Offline, the countdown ends with no player created.
        if (!fragment.isNetworkAvailable(fragment.getContext()))
            return;

        if (VersePlayerFragment81.mediaPlayer == null) {
            VersePlayerFragment81.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment81.audioUrl));
            // MediaPlayer.create returns null on failure, so the duration label and the start
            // below both check for a real player.
            if (VersePlayerFragment81.mediaPlayer != null)
                VersePlayerFragment81.totalDurationView.setText(VersePlayerFragment81.formatTime(VersePlayerFragment81.mediaPlayer.getDuration()));
        }

        boolean autoPlay = VersePlayerFragment81.prefs.getBoolean("IsAutoPlay", true);

        if (autoPlay && ChapterOneActivity.currentVerse == 10) {
            if (VersePlayerFragment81.mediaPlayer != null)
                VersePlayerFragment81.startPlayback();
        }

    }
}
