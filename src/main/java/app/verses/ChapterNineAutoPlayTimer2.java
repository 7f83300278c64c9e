/*
 * Starts the shared player for VersePlayerFragment165 when the countdown ends, and does nothing on
 * each tick. On finish it needs the fragment to report a network. It then creates the fragment's
 * static player from its audio URL if none exists and shows the track length. Playback starts only
 * with auto-play on (default true) and the chapter nine activity on page 7.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineAutoPlayTimer2 extends CountDownTimer {
    public final VersePlayerFragment165 fragment;

    public ChapterNineAutoPlayTimer2(VersePlayerFragment165 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (VersePlayerFragment165.mediaPlayer == null) {
                VersePlayerFragment165.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment165.audioUrl));
                // A failed MediaPlayer.create yields null, so the duration text is updated only
                // for a created player.
                if (VersePlayerFragment165.mediaPlayer != null)
                    VersePlayerFragment165.totalDurationText.setText(VersePlayerFragment165.formatTime(VersePlayerFragment165.mediaPlayer.getDuration()));
            }

            if (VersePlayerFragment165.preferences.getBoolean("IsAutoPlay", true)) {
                // On any other page the new player stays idle until the fragment's own controls
                // start it.
                if (ChapterNineActivity.currentPage == 7) {
                    if (VersePlayerFragment165.mediaPlayer != null) {
                        VersePlayerFragment165.playVerse();
                    }
                }
            }
        }
    }
}
