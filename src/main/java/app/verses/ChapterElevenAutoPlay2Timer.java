/*
 * Waits out its countdown, then readies VersePlayerFragment107's shared static MediaPlayer and
 * starts it if auto-play is on and verse 2 is still current. Ticks do nothing. The fragment only
 * lends its network check and context. The player, URL, duration label and preferences are static
 * fields shared with it.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlay2Timer extends CountDownTimer {

    public final VersePlayerFragment107 fragment;

    public ChapterElevenAutoPlay2Timer(VersePlayerFragment107 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Creates the player only when none exists, so a player the fragment already built is
            // reused rather than loaded again.
            if (VersePlayerFragment107.mediaPlayer == null) {
                VersePlayerFragment107.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment107.audioUrl));
                if (VersePlayerFragment107.mediaPlayer != null)
                    VersePlayerFragment107.totalDurationView.setText(VersePlayerFragment107.formatTime(VersePlayerFragment107.mediaPlayer.getDuration()));
            }

            if (VersePlayerFragment107.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only while currentVerse is still 2, so a timer that outlives a swipe stays
                // silent.
                if (ChapterElevenActivity.currentVerse == 2 && VersePlayerFragment107.mediaPlayer != null) {
                    VersePlayerFragment107.startPlayback();
                }
            }
        }
    }
}
