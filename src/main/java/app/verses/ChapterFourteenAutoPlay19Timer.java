/*
 * Waits for the countdown to end, then builds VerseAudioFragment13's static player from audioUrl
 * if there is none, shows its formatted duration, and starts playback for verse 19 if auto-play is
 * on. The fragment instance gives context and the network check. The player, views and preferences
 * are class-wide static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenAutoPlay19Timer extends CountDownTimer {

    public final VerseAudioFragment13 fragment;

    public ChapterFourteenAutoPlay19Timer(VerseAudioFragment13 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Only a null player is replaced, so one the fragment already created is reused.
            if (VerseAudioFragment13.player == null) {
                VerseAudioFragment13.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment13.audioUrl));
                if (VerseAudioFragment13.player != null)
                    VerseAudioFragment13.durationView.setText(VerseAudioFragment13.formatTime(VerseAudioFragment13.player.getDuration()));
            }
            // An unset key means auto-play is on.
            if (VerseAudioFragment13.prefs.getBoolean("IsAutoPlay", true)) {

                // Plays only while currentVerse is still 19, so moving away before the countdown
                // ends cancels playback.
                if (ChapterFourteenActivity.currentVerse == 19 && VerseAudioFragment13.player != null) {
                    VerseAudioFragment13.startPlayback();
                }
            }
        }
    }
}
