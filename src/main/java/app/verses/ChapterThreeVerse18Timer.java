/*
 * Countdown that acts only when it finishes. If the fragment reports a network, it creates
 * VersePlayerFragment85's shared static MediaPlayer from audioUrl when missing and shows the
 * formatted track length. It then starts playback if auto-play is on and currentPage is 18. The
 * fragment is kept only for its context and network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

// Creates the verse player when the countdown ends and may start auto-play
public class ChapterThreeVerse18Timer extends CountDownTimer {

    public final VersePlayerFragment85 fragment;

    public ChapterThreeVerse18Timer(VersePlayerFragment85 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterVersesFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is left in place.
            if (VersePlayerFragment85.mediaPlayer == null) {
                VersePlayerFragment85.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment85.audioUrl));
                // MediaPlayer.create returns null on failure, so the label is only set for a real
                // player.
                if (VersePlayerFragment85.mediaPlayer != null)
                    VersePlayerFragment85.totalDurationView.setText(VersePlayerFragment85.formatTime(VersePlayerFragment85.mediaPlayer.getDuration()));
            }

            // IsAutoPlay is taken as true when the key is absent.
            boolean isAutoPlay = VersePlayerFragment85.preferences.getBoolean("IsAutoPlay", true);
            // The inner null check skips playback when creation failed.
            if (isAutoPlay && ChapterThreeActivity.currentPage == 18) {
                if (VersePlayerFragment85.mediaPlayer != null) VersePlayerFragment85.startPlayback();
            }
        }
    }
}
