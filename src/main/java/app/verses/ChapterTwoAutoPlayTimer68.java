/*
 * Plays chapter two verse 68 audio once a countdown finishes, using ChapterVerseFragment6's static
 * MediaPlayer, audioUrl and preferences. onTick does nothing. Offline finishes are ignored
 * entirely.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer68 extends CountDownTimer {
    public final ChapterVerseFragment6 fragment;

    public ChapterTwoAutoPlayTimer68(ChapterVerseFragment6 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVerseFragment6.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, so the duration label is only
                // updated for a real player.
                ChapterVerseFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment6.audioUrl));
                if (ChapterVerseFragment6.mediaPlayer != null) {
                    ChapterVerseFragment6.totalDurationView.setText(ChapterVerseFragment6.formatTime(ChapterVerseFragment6.mediaPlayer.getDuration()));
                }
            }
            // "IsAutoPlay" falls back to true, and the verse must still be 68 for audio to start.
            if (ChapterVerseFragment6.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 68 && ChapterVerseFragment6.mediaPlayer != null) {
                ChapterVerseFragment6.startPlayback();
            }
        }
    }
}
