/*
 * When the delay ends, onFinish checks the network via the fragment. It creates
 * VersePlayerFragment41's static mediaPlayer from audioUrl if it is null and shows the formatted
 * duration. It calls startPlayback only when pref holds IsAutoPlay on and ChapterTwoActivity is
 * still on verse 16.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Fires once after millisInFuture ms to play this verse; the empty onTick means countDownInterval only sets
 * the tick interval.
 */
public class ChapterTwoVerse16AutoPlayTimer extends CountDownTimer {

    /**
     * Read in onFinish for the network check and the Context passed to MediaPlayer.create.
     */
    public final VersePlayerFragment41 fragment;

    public ChapterTwoVerse16AutoPlayTimer(VersePlayerFragment41 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // Only a null player is replaced, so an existing shared player is reused.
            if (VersePlayerFragment41.mediaPlayer == null) {
                VersePlayerFragment41.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment41.audioUrl));
                if (VersePlayerFragment41.mediaPlayer != null)
                    VersePlayerFragment41.totalDurationView.setText(VersePlayerFragment41.formatTime(VersePlayerFragment41.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment41.pref.getBoolean("IsAutoPlay", true)) {
                // Plays only if currentVerse is still 16.
                if (ChapterTwoActivity.currentVerse == 16) {
                    // Needed because a failed MediaPlayer.create leaves the player null.
                    if (VersePlayerFragment41.mediaPlayer != null)
                        VersePlayerFragment41.startPlayback();
                }
            }
        }
    }
}
