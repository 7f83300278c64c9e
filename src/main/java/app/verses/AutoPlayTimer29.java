/*
 * Waits out a countdown and then readies the verse audio for VersePlayerFragment112; ticks do
 * nothing, and every piece of player state it touches is a static of that fragment, so those
 * statics must be set before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class AutoPlayTimer29 extends CountDownTimer {

    /**
     * Only its context and network check are used here; the player, views and preferences come
     * from the fragment's statics.
     */
    public final VersePlayerFragment112 fragment;

    public AutoPlayTimer29(VersePlayerFragment112 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment =fragment;
    }

    @Override
    public void onFinish() {
        // Needs a network. Creates the player once from audioUrl and shows its length. Plays only
        // when IsAutoPlay (default true) is on and ChapterSeventeenActivity.currentVerse is 6.
        if(this.fragment.isNetworkAvailable(this.fragment.getContext())) {
            if (VersePlayerFragment112.mediaPlayer == null) {
                VersePlayerFragment112.mediaPlayer = MediaPlayer.create(this.fragment.getContext(),
                        Uri.parse(VersePlayerFragment112.audioUrl));
                // MediaPlayer.create returns null on failure, so the length is shown only for a
                // player that was created.
                if (VersePlayerFragment112.mediaPlayer != null)
                    VersePlayerFragment112.durationView.setText(VersePlayerFragment112.formatTime(VersePlayerFragment112.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment112.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterSeventeenActivity.currentVerse == 6)
                    if (VersePlayerFragment112.mediaPlayer != null)
                        VersePlayerFragment112.startPlayback();
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
