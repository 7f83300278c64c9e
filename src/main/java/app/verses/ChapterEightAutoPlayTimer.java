/*
 * A countdown that does its work only when it runs out; the ticks do nothing. On expiry, if the
 * fragment reports a network, it creates the shared VersePlayerFragment player from the static
 * audio URL when none exists and shows its length. It then starts playback only when the
 * IsAutoPlay preference (default true) is on and ChapterEightActivity.currentVerse is 17.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightAutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment fragment;

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Offline at expiry means nothing happens and nothing is retried from here.
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment.mediaPlayer == null) {
                Uri audioUri = Uri.parse(VersePlayerFragment.audioUrl);
                VersePlayerFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), audioUri);
                // MediaPlayer.create returns null when the player cannot be built, so the duration
                // is shown only for a real player.
                if (VersePlayerFragment.mediaPlayer != null)
                    VersePlayerFragment.totalDurationView.setText(VersePlayerFragment.formatTime(VersePlayerFragment.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VersePlayerFragment.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay)
                if (ChapterEightActivity.currentVerse == 17)
                    if (VersePlayerFragment.mediaPlayer != null)
                        VersePlayerFragment.startPlayback();
        }
    }

    public ChapterEightAutoPlayTimer(VersePlayerFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
}
