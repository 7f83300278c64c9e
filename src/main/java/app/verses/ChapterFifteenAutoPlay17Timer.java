/*
 * On finishing, ensures VersePlayerFragment109's static MediaPlayer exists, shows its duration,
 * and starts playback for verse 17 when auto-play allows. The constructor only stores the
 * fragment, which supplies context and the network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

public class ChapterFifteenAutoPlay17Timer extends CountDownTimer {
    public final VersePlayerFragment109 fragment;

    public ChapterFifteenAutoPlay17Timer(VersePlayerFragment109 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment109.mediaPlayer == null) {
                VersePlayerFragment109.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment109.audioUrl));
                if (VersePlayerFragment109.mediaPlayer != null)
                    VersePlayerFragment109.totalDurationView.setText(VersePlayerFragment109.formatTime(VersePlayerFragment109.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment109.preferences.getBoolean("IsAutoPlay", true)) {
                // Requires ChapterFifteenActivity.currentVerse to still be 17, so a timer that
                // ends after the user has moved to another verse stays silent; the null check
                // covers a failed create.
                if (ChapterFifteenActivity.currentVerse == 17 && VersePlayerFragment109.mediaPlayer != null) {
                    VersePlayerFragment109.startPlayback();
                }
            }
        }
    }
}
