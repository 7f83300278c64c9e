/*
 * Runs a single countdown whose finish may create and start the audio player that
 * ChapterTenVerseFragment2 keeps in static fields. onTick is empty, so only onFinish matters.
 * onFinish first needs a validated network. It then builds the player from the shared audioUrl if
 * none exists and shows its duration. It starts playback only under the conditions noted inside.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer4 extends CountDownTimer {
    public final ChapterTenVerseFragment2 verseFragment;

    public AutoPlayTimer4(ChapterTenVerseFragment2 verseFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseFragment = verseFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // With no network the countdown just ends, and no player is created or started.
        if (verseFragment.isNetworkAvailable(verseFragment.getContext())) {
            if (ChapterTenVerseFragment2.mediaPlayer == null) {
                ChapterTenVerseFragment2.mediaPlayer = MediaPlayer.create(verseFragment.getContext(), Uri.parse(ChapterTenVerseFragment2.audioUrl));
                // The duration label is filled only when MediaPlayer.create returned a player.
                if (ChapterTenVerseFragment2.mediaPlayer != null) ChapterTenVerseFragment2.totalDurationText.setText(ChapterTenVerseFragment2.formatTime(ChapterTenVerseFragment2.mediaPlayer.getDuration()));
            }
            // Plays only with auto-play on and currentVerse 29; create may return null, hence the
            // check.
            if (ChapterTenVerseFragment2.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 29) {
                if (ChapterTenVerseFragment2.mediaPlayer != null) ChapterTenVerseFragment2.playVerse();
            }
        }
    }
}
