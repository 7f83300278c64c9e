/*
 * Starts verse audio for ChapterVersesFragment296 once this countdown runs out. onTick does
 * nothing, so all the work is in onFinish, and it is done only when the fragment reports a
 * network. If the fragment's static player is missing, onFinish creates one from the static
 * audioUrl and shows its length. Playback then starts only if the IsAutoPlay preference (default
 * true) is on, ChapterEighteenActivity.globalVerse is 75 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class VerseAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment296 fragment;

    public VerseAutoPlayTimer(ChapterVersesFragment296 chapterVersesFragment296, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterVersesFragment296;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // This method is called when the timer finishes
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            // A player already set up by the fragment is reused, so its duration is not shown
            // again here.
            if (ChapterVersesFragment296.mediaPlayer == null) {
                ChapterVersesFragment296.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment296.audioUrl));
                if (ChapterVersesFragment296.mediaPlayer != null) {
                    String totalDuration = ChapterVersesFragment296.formatTime(ChapterVersesFragment296.mediaPlayer.getDuration());
                    ChapterVersesFragment296.totalDurationView.setText(totalDuration);
                }
            }
            boolean isAutoPlay = ChapterVersesFragment296.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 75) {
                if (ChapterVersesFragment296.mediaPlayer != null) {
                    ChapterVersesFragment296.startPlayback();
                }
            }
        }
    }
}
