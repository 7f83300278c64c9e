/*
 * Countdown that does its work only when it finishes. It builds VerseFragment42's shared static
 * MediaPlayer from audioUrl if none exists and shows the track length. It then starts playback
 * when auto-play is on and globalVerse is 13. The fragment reference is used only for its context
 * and network check; the player, views and preferences are static members of VerseFragment42.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

// Creates the verse player when the countdown ends and may start auto-play
public class ChapterEighteenVerse13Timer extends CountDownTimer {

    public final VerseFragment42 fragment;

    public ChapterEighteenVerse13Timer(VerseFragment42 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterVersesFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // With no network reported, the timer ends without touching the player.
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept rather than replaced.
            if (VerseFragment42.mediaPlayer == null) {
                VerseFragment42.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment42.audioUrl));
                if (VerseFragment42.mediaPlayer != null)
                    VerseFragment42.totalDurationView.setText(VerseFragment42.formatTime(VerseFragment42.mediaPlayer.getDuration()));
            }

            // IsAutoPlay counts as true when the key is unset; the inner null check covers
            // MediaPlayer.create having failed.
            boolean isAutoPlay = VerseFragment42.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 13) {
                if (VerseFragment42.mediaPlayer != null) VerseFragment42.startPlayback();
            }
        }
    }
}
