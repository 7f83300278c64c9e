/*
 * Countdown that ignores ticks. When it finishes while online, it creates VersePlayerFragment68's
 * shared player if none exists and displays its length, then starts it when auto-play is enabled
 * and the activity's current verse is 16.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse16AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment68 fragment;
    public ChapterOneVerse16AutoPlayTimer(VersePlayerFragment68 fragment, long future, long interval) {
        super(future, interval);
        this.fragment = fragment;
    }

    @Override public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment68.mediaPlayer == null) {
                // MediaPlayer.create can return null, so the duration label is set only on
                // success.
                VersePlayerFragment68.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment68.audioUrl));
                if (VersePlayerFragment68.mediaPlayer != null)
                    VersePlayerFragment68.totalDurationText.setText(VersePlayerFragment68.formatTime(VersePlayerFragment68.mediaPlayer.getDuration()));
            }
            // Checks the player again because creation may have failed. Auto-play counts as on
            // when the setting was never stored.
            if (VersePlayerFragment68.prefs.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 16)
                if (VersePlayerFragment68.mediaPlayer != null)
                    VersePlayerFragment68.startPlayback();
        }
    }
}
