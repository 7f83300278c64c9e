/*
 * Waits out a countdown, then plays chapter four page 29 audio through VersePlayerFragment65's
 * static MediaPlayer. The player is created only if missing, and its duration is written to the
 * fragment's label. Playback needs a network connection, autoplay enabled, and the activity still
 * on page 29.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer29 extends CountDownTimer {
    public final VersePlayerFragment65 fragment;

    public ChapterFourAutoPlayTimer29(VersePlayerFragment65 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment65.mediaPlayer == null) {
                // MediaPlayer.create returns null when the URL can't be opened, so both later uses
                // check for null.
                VersePlayerFragment65.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment65.audioUrl));
                if (VersePlayerFragment65.mediaPlayer != null) {
                    VersePlayerFragment65.totalDurationView.setText(VersePlayerFragment65.formatTime(VersePlayerFragment65.mediaPlayer.getDuration()));
                }
            }
            // The "IsAutoPlay" default of true means autoplay is on until the user turns it off.
            if (VersePlayerFragment65.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 29 && VersePlayerFragment65.mediaPlayer != null) {
                VersePlayerFragment65.startPlayback();
            }
        }
    }
}
