/*
 * A one-shot CountDownTimer that, when it finishes, tries to load and auto-play the verse audio
 * held in the static fields of ChapterSixteenVerseFragment. Only onFinish does any work; ticks are
 * ignored. The fragment reference is used only to check the network and to get a Context for
 * MediaPlayer.create.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenVerse5Timer extends CountDownTimer {

    public final ChapterSixteenVerseFragment fragment;

    public ChapterSixteenVerse5Timer(ChapterSixteenVerseFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens and nothing retries. Auto-play also needs IsAutoPlay (default
        // true) and ChapterSixteenActivity.currentVerse equal to 5.
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (isNetworkAvailable) {
            // MediaPlayer.create returns null on failure, so the duration text and the start below
            // both check for a player first.
            if (ChapterSixteenVerseFragment.mediaPlayer == null) {
                ChapterSixteenVerseFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSixteenVerseFragment.audioUrl));
                if (ChapterSixteenVerseFragment.mediaPlayer != null)
                    ChapterSixteenVerseFragment.totalDurationView.setText(ChapterSixteenVerseFragment.formatTime(ChapterSixteenVerseFragment.mediaPlayer.getDuration()));
            }
            if (ChapterSixteenVerseFragment.preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterSixteenActivity.currentVerse == 5) {
                if (ChapterSixteenVerseFragment.mediaPlayer != null) {
                    ChapterSixteenVerseFragment.startPlayback();
                }
            }
        }
    }
}
