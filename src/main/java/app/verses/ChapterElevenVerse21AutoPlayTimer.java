/*
 * When the countdown ends, onFinish asks the fragment for a network check and a Context. It
 * creates VersePlayerFragment39's shared static player from the static audioUrl if there is none,
 * and shows its duration. It then plays only if IsAutoPlay is on and ChapterElevenActivity still
 * reports verse 21.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Starts verse audio once millisInFuture ms have passed; the empty onTick means countDownInterval only sets
 * the tick interval.
 */
public class ChapterElevenVerse21AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment39 fragment;

    public ChapterElevenVerse21AutoPlayTimer(VersePlayerFragment39 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment39.mediaPlayer == null) {
                VersePlayerFragment39.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment39.audioUrl));
                // MediaPlayer.create returns null when it fails, so in that case both the duration
                // label and playback are skipped.
                if (VersePlayerFragment39.mediaPlayer != null)
                    VersePlayerFragment39.totalDurationText.setText(VersePlayerFragment39.formatTime(VersePlayerFragment39.mediaPlayer.getDuration()));
            }
            // The player is created before this check so the duration label is filled even when
            // auto-play is off or the verse has changed.
            if (VersePlayerFragment39.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if currentVerse is still 21 when the timer ends.
                if (ChapterElevenActivity.currentVerse == 21) {
                    if (VersePlayerFragment39.mediaPlayer != null)
                        VersePlayerFragment39.playVerse();
                }
            }
        }
    }
}
