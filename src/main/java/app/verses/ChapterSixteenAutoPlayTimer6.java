/*
 * Waits out a countdown, then loads and may start the static audio player of
 * ChapterVersesFragment212. onTick does nothing. onFinish needs the fragment to report a network.
 * It creates the shared player from audioUrl when the field is null and writes its duration to
 * totalDurationText. startPlayback runs only with autoplay on and
 * ChapterSixteenActivity.currentVerse equal to 11.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenAutoPlayTimer6 extends CountDownTimer {

    public final ChapterVersesFragment212 fragment;

    public ChapterSixteenAutoPlayTimer6(ChapterVersesFragment212 fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean isConnected = fragment.isNetworkAvailable(fragment.getContext());
        if(isConnected) {
            // An existing player is left as it is and reused.
            if(ChapterVersesFragment212.player == null) {
                ChapterVersesFragment212.player = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(ChapterVersesFragment212.audioUrl));
                // MediaPlayer.create gives null on failure, so the duration is shown only for a
                // real player.
                if (ChapterVersesFragment212.player != null)
                    ChapterVersesFragment212.totalDurationText.setText(ChapterVersesFragment212.formatTime(
                            ChapterVersesFragment212.player.getDuration()
                    ));
            }
            // IsAutoPlay defaults to true, and the player null check stops a failed create from
            // reaching startPlayback.
            if(ChapterVersesFragment212.preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterSixteenActivity.currentVerse == 11 && ChapterVersesFragment212.player != null)
                ChapterVersesFragment212.startPlayback();
        }
    }
}
