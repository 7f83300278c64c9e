/*
 * Countdown whose onTick is empty, so only its end matters. When it finishes it creates
 * VersePlayerFragment83's shared static MediaPlayer from audioUrl if needed and fills in the total
 * duration label. It then auto-plays if the IsAutoPlay preference allows and globalVerse is 20.
 * The fragment field serves only for its context and the internet check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

// Creates the verse player when the countdown ends and may start auto-play
public class ChapterEighteenVerse20Timer extends CountDownTimer {

    public final VersePlayerFragment83 fragment;

    public ChapterEighteenVerse20Timer(VersePlayerFragment83 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterVersesFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // If no internet is reported, nothing is created or played.
        if(fragment.isInternetAvailable(fragment.getContext())) {
            // An already existing player is reused, not rebuilt.
            if (VersePlayerFragment83.mediaPlayer == null) {
                VersePlayerFragment83.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment83.audioUrl));
                // MediaPlayer.create yields null when it cannot load the track, so the label is
                // set only for a real player.
                if (VersePlayerFragment83.mediaPlayer != null)
                    VersePlayerFragment83.totalDurationView.setText(VersePlayerFragment83.formatTime(VersePlayerFragment83.mediaPlayer.getDuration()));
            }

            // IsAutoPlay is read as true when absent.
            boolean isAutoPlay = VersePlayerFragment83.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 20) {
                if (VersePlayerFragment83.mediaPlayer != null) VersePlayerFragment83.startPlayback();
            }
        }
    }
}
