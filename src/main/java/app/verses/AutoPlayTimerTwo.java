/*
 * Once its countdown finishes, and only with a validated network, creates ChapterVerseFragment11's
 * shared static MediaPlayer from audioUrl when missing and displays its duration. It then begins
 * playback when the IsAutoPlay preference, true by default, is set and
 * ChapterNineActivity.currentPage equals 33.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class AutoPlayTimerTwo extends CountDownTimer {
    public final ChapterVerseFragment11 fragment;

    public AutoPlayTimerTwo(ChapterVerseFragment11 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Do nothing
    }

    @Override
    public void onFinish() {

        // An offline finish does nothing, leaving any later creation to the fragment's own play
        // button.
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterVerseFragment11.mediaPlayer == null) {
                ChapterVerseFragment11.mediaPlayer = MediaPlayer.create(fragment.getContext(), (Uri.parse(ChapterVerseFragment11.audioUrl)));
                if (ChapterVerseFragment11.mediaPlayer != null) {
                    int duration = ChapterVerseFragment11.mediaPlayer.getDuration();
                    ChapterVerseFragment11.totalDurationText.setText(ChapterVerseFragment11.formatTime(duration));
                }
            }
            // Check if autoplay is enabled and play the verse audio
            if (ChapterVerseFragment11.preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 33) {
                // Needed because creation above yields null when the audio cannot be loaded, and
                // startPlayback would then act on no player.
                if (ChapterVerseFragment11.mediaPlayer != null) {
                    ChapterVerseFragment11.startPlayback(); // Start playing the current verse's audio
                }
            }
        }
    }
}
