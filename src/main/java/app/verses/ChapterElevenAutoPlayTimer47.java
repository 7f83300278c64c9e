/*
 * Ends a delay before verse audio for VersePlayerFragment135. If the fragment reports a network
 * connection, it lazily creates the static player from audioUrl, shows the duration and calls
 * startPlayback when autoplay is allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer47 extends CountDownTimer {

    public final VersePlayerFragment135 fragment;

    public ChapterElevenAutoPlayTimer47(VersePlayerFragment135 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    /**
     * Does nothing per tick; the constructor's step only sets how often this empty callback runs.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Without a reported connection nothing happens at all, not even player creation.
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment135.mediaPlayer == null) {
                VersePlayerFragment135.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment135.audioUrl));
                if (VersePlayerFragment135.mediaPlayer != null) {
                    // getDuration reports milliseconds, which formatTime turns into the
                    // totalDurationView text.
                    VersePlayerFragment135.totalDurationView.setText(VersePlayerFragment135.formatTime(VersePlayerFragment135.mediaPlayer.getDuration() ));
                }
            }
            boolean autoPlay = VersePlayerFragment135.preferences.getBoolean("IsAutoPlay", true);
            // Plays only if currentVerse is still 47 when the timer ends.
            if (autoPlay && ChapterElevenActivity.currentVerse == 47 && VersePlayerFragment135.mediaPlayer != null) {
                VersePlayerFragment135.startPlayback();
            }
        }
    }
}
