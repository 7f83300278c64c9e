/*
 * Ticks do nothing. When the timer finishes, it creates the shared static player of
 * VerseFragment46 from its audio URL if none exists and the fragment reports a network. It then
 * shows the duration and starts playback through the fragment's static startPlayback.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenAutoPlayTimer4 extends CountDownTimer {
    public final VerseFragment46 fragment;

    public ChapterSixteenAutoPlayTimer4(VerseFragment46 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment46.mediaPlayer == null) {
                // A null result from MediaPlayer.create leaves the field null, so no duration is
                // shown and nothing plays.
                VerseFragment46.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment46.audioUrl));
                if (VerseFragment46.mediaPlayer != null)
                    VerseFragment46.totalDurationView.setText(VerseFragment46.formatTime(VerseFragment46.mediaPlayer.getDuration()));
            }
            boolean isAutoPlayEnabled = VerseFragment46.prefs.getBoolean("IsAutoPlay",
                    true);
            // IsAutoPlay defaults to true. Playback starts only when
            // ChapterSixteenActivity.currentVerse is 16 and a player exists.
            if (isAutoPlayEnabled && ChapterSixteenActivity.currentVerse == 16) {
                if (VerseFragment46.mediaPlayer != null) {
                    VerseFragment46.startPlayback();
                }
            }
        }
    }
}
