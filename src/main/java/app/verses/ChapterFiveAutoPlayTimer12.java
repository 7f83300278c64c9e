/*
 * At countdown end, loads VersePlayerFragment122's audio into its static mediaPlayer when missing
 * and, under autoplay, calls startPlayback. The owner gives the context and a network test.
 * Everything else is shared static state of the fragment class, so a player created here is also
 * the one the fragment holds.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlayTimer12 extends CountDownTimer {
    public final VersePlayerFragment122 owner;

    public ChapterFiveAutoPlayTimer12(VersePlayerFragment122 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        // When offline, the method returns having done nothing.
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (VersePlayerFragment122.mediaPlayer == null) {
                VersePlayerFragment122.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(VersePlayerFragment122.audioUrl));

                // Covers create failing and returning null, for example for an unreachable URL.
                if (VersePlayerFragment122.mediaPlayer != null)
                    VersePlayerFragment122.totalDurationView.setText(VersePlayerFragment122.formatTime(VersePlayerFragment122.mediaPlayer.getDuration()));
            }
            // An unset IsAutoPlay counts as on. Requiring currentVerse still at 12 silences a
            // timer that outlived a change of it.
            if (VersePlayerFragment122.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 12 && VersePlayerFragment122.mediaPlayer != null) {
                VersePlayerFragment122.startPlayback();
            }
        }

    }
}
