/*
 * Waits out a countdown and then prepares the recitation for chapter thirteen, verse 19. It works
 * through the static mediaPlayer, audioUrl, preferences and totalDurationView of
 * VersePlayerFragment58, so the fragment and this timer share one player. Nothing happens unless
 * the fragment reports a network connection. onTick is empty.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse19Timer extends CountDownTimer {

    public final VersePlayerFragment58 fragment;

    public ChapterThirteenVerse19Timer(VersePlayerFragment58 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isNetworkAvailable(fragment.getContext())) {

            if (VersePlayerFragment58.mediaPlayer == null) {
                // A new player is made only if none exists yet. When MediaPlayer.create fails it
                // returns null, so neither the duration label nor the auto-play below runs.
                VersePlayerFragment58.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment58.audioUrl));
                if (VersePlayerFragment58.mediaPlayer != null)
                    VersePlayerFragment58.totalDurationView.setText(VersePlayerFragment58.formatTime(VersePlayerFragment58.mediaPlayer.getDuration()));
            }

            // Auto-play starts only if the setting is on (default true) and currentVerse is still
            // 19.
            if (VersePlayerFragment58.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 19) {
                    if(VersePlayerFragment58.mediaPlayer != null) {
                        VersePlayerFragment58.startPlayback();
                    }
                }
            }
        }
    }
}
