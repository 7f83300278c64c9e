/*
 * Holds back auto-play of VersePlayerFragment80's verse audio. It uses the fragment only for its
 * context and network check, and otherwise works on that class's static fields. At the end of the
 * countdown, if online, it creates the player when absent, and starts it only with auto-play on
 * and verse 45 current in chapter one.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

// After the delay, creates the player and auto-plays if verse 45 is the one shown
public class ChapterOneVerse45AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment80 fragment;

    public ChapterOneVerse45AutoPlayTimer(VersePlayerFragment80 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        // Offline, nothing is created or played.
        if (!fragment.isNetworkAvailable(fragment.getContext()))
            return;

        if (VersePlayerFragment80.mediaPlayer == null) {
            VersePlayerFragment80.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment80.audioUrl));
            // MediaPlayer.create can return null, so the duration is set and playback started only
            // for a real player.
            if (VersePlayerFragment80.mediaPlayer != null)
                VersePlayerFragment80.totalDurationView.setText(VersePlayerFragment80.formatTime(VersePlayerFragment80.mediaPlayer.getDuration()));
        }

        boolean autoPlay = VersePlayerFragment80.preferences.getBoolean("IsAutoPlay", true);

        if (autoPlay && ChapterOneActivity.currentVerse == 45) {
            if (VersePlayerFragment80.mediaPlayer != null)
                VersePlayerFragment80.startPlayback();
        }

    }
}
