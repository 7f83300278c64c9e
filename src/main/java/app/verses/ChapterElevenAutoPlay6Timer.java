/*
 * Counts down once and, on finishing, loads VersePlayerFragment105's static MediaPlayer if it is
 * missing, writes the formatted duration, then calls playVerse when auto-play is on and verse 6 is
 * still the activity's current verse. All player state is static on the fragment class, so this
 * timer and the fragment drive the same player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlay6Timer extends CountDownTimer {

    public final VersePlayerFragment105 fragment;

    public ChapterElevenAutoPlay6Timer(VersePlayerFragment105 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // When the fragment's network check fails, nothing is created or played.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment105.mediaPlayer == null) {
                VersePlayerFragment105.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment105.audioUrl));
                if (VersePlayerFragment105.mediaPlayer != null)
                    VersePlayerFragment105.durationView.setText(VersePlayerFragment105.formatTime(VersePlayerFragment105.mediaPlayer.getDuration()));
            }

            if (VersePlayerFragment105.prefs.getBoolean("IsAutoPlay", true)) {
                // Playback starts only while currentVerse is still 6, so a late timer stays silent.
                if (ChapterElevenActivity.currentVerse == 6 && VersePlayerFragment105.mediaPlayer != null) {
                    VersePlayerFragment105.playVerse();
                }
            }
        }
    }
}
