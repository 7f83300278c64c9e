/*
 * Delays setup of the chapter seventeen, verse 21 audio and fires once, with empty ticks. With a
 * validated network it creates the fragment's player if absent and shows its duration. When
 * auto-play is on (default true) and the current verse is still 21, it starts playback through
 * playAudio.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class ChapterSeventeenVerseTwentyOneTimer extends CountDownTimer {

    public final ChapterSeventeenVerse21Fragment fragment;

    public ChapterSeventeenVerseTwentyOneTimer(ChapterSeventeenVerse21Fragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {   }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (fragment.mediaPlayer == null) {
                fragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(fragment.audioUrl));
                if (fragment.mediaPlayer != null)
                    fragment.totalDurationView.setText(fragment.formatTime(fragment.mediaPlayer.getDuration()));
            }

            // Checking the verse again when the timer ends stops playback from starting if the
            // reader has already moved to another verse.
            if (ChapterSeventeenVerse21Fragment.preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 21) {
                if(fragment.mediaPlayer != null) {
                    fragment.playAudio();
                }
            }
        }
    }

}
