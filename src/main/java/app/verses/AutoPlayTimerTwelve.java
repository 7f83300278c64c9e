/*
 * After its countdown ends, tries to start verse audio for a VersePlayerFragment79 without user
 * input, using that fragment's static player, audioUrl, duration view and preferences. If the
 * fragment reports a network, it creates the player when none exists and shows its length. It then
 * calls autoPlayVerse only when IsAutoPlay is on (true by default) and
 * ChapterEightActivity.currentVerse is 12. Ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class AutoPlayTimerTwelve extends CountDownTimer {
    public final VersePlayerFragment79 fragment;

    public AutoPlayTimerTwelve(VersePlayerFragment79 fragment, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment79.mediaPlayer == null) {
                VersePlayerFragment79.mediaPlayer = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(VersePlayerFragment79.audioUrl));
                // MediaPlayer.create returns null when the audio cannot be opened, so the length
                // is shown and playback started only for a created player.
                if (VersePlayerFragment79.mediaPlayer != null) {
                    VersePlayerFragment79.totalDurationView.setText(VersePlayerFragment79.formatTime(VersePlayerFragment79.mediaPlayer.getDuration()));
                }
            }
            if (VersePlayerFragment79.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEightActivity.currentVerse == 12) {
                    if (VersePlayerFragment79.mediaPlayer != null) {
                        VersePlayerFragment79.autoPlayVerse();
                    }
                }
            }
        }
    }
}
