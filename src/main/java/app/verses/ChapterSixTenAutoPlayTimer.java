/*
 * Counts down once for the fragment it was built with and acts only at the end. If the network is
 * validated, it creates the fragment's static player when missing and fills in the duration label.
 * It starts playback only while auto-play is enabled and chapter six's current verse is 10.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixTenAutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment98 fragment;

    public ChapterSixTenAutoPlayTimer(VersePlayerFragment98 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment98.mediaPlayer == null) {
                // A failed create leaves the field null, which both later checks guard against.
                VersePlayerFragment98.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment98.audioUrl));
                if (VersePlayerFragment98.mediaPlayer != null)
                    VersePlayerFragment98.totalDurationView.setText(VersePlayerFragment98.formatTime
                            (VersePlayerFragment98.mediaPlayer.getDuration()));
            }
            // The verse check uses the activity's static value at finish time, so a countdown that
            // outlives a verse change does not play.
            if (VersePlayerFragment98.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 10) {
                if (VersePlayerFragment98.mediaPlayer != null) {
                    VersePlayerFragment98.startPlayback();
                }
            }
        }
    }
}
