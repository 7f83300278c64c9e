/*
 * Waits out a countdown that does nothing per tick. When it ends and the network is validated, it
 * creates VersePlayerFragment145's shared static player from its audioUrl if none exists yet, and
 * shows that player's duration. Playback then starts only if the IsAutoPlay preference, true by
 * default, is on and the activity still shows verse 28.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneAutoPlayTimer28 extends CountDownTimer {

    public final VersePlayerFragment145 fragment;

    public ChapterOneAutoPlayTimer28(VersePlayerFragment145 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (VersePlayerFragment145.mediaPlayer == null) {

                VersePlayerFragment145.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment145.audioUrl));
                // MediaPlayer.create returns null when the stream cannot be opened, so the
                // duration label is left unchanged and autoplay is skipped.
                if (VersePlayerFragment145.mediaPlayer != null)
                    VersePlayerFragment145.totalDurationText.setText(VersePlayerFragment145.formatTime(VersePlayerFragment145.mediaPlayer.getDuration()));

            }

            if(VersePlayerFragment145.preferences.getBoolean("IsAutoPlay",true)) {
                // The player is still created if the user moved away during the countdown, but the
                // verse check keeps it from starting on another verse's page.
                if (ChapterOneActivity.currentVerse == 28 && VersePlayerFragment145.mediaPlayer != null) {
                    VersePlayerFragment145.startPlayback();
                }
            }
        }
    }
}
