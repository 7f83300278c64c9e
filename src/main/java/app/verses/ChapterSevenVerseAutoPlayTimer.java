/*
 * A one-shot countdown that acts only when it finishes. With a network present, it creates
 * VersePlayerFragment47's shared static player from that fragment's audio URL when none exists and
 * displays the duration. It then calls startPlayback only when auto-play is on (default true) and
 * ChapterSevenActivity is on page 27. onTick does nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerseAutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment47 fragment;

    public ChapterSevenVerseAutoPlayTimer(VersePlayerFragment47 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment47.mediaPlayer == null) {
                VersePlayerFragment47.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment47.audioUrl));
                // MediaPlayer.create yields null on failure; the duration is only read from a real
                // instance.
                if (VersePlayerFragment47.mediaPlayer != null)
                    VersePlayerFragment47.totalDurationText.setText(VersePlayerFragment47.formatTime(VersePlayerFragment47.mediaPlayer.getDuration()));
            }

            if (VersePlayerFragment47.preferences.getBoolean("IsAutoPlay", true)) {
                // Both conditions are needed: a failed create leaves the player null, and the page
                // check keeps the audio from starting after the user has moved to another page.
                if (ChapterSevenActivity.currentPage == 27 && VersePlayerFragment47.mediaPlayer != null) {
                    VersePlayerFragment47.startPlayback();
                }
            }
        }
    }
}
