/*
 * Delays autoplay of chapter nine page 15 audio on ChapterVersePlayerFragment2. At the end of the
 * countdown it creates the shared static MediaPlayer if missing, fills in the total duration, and
 * plays. Offline finishes do nothing. onTick has no body.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineAutoPlayTimer15 extends CountDownTimer {
    public final ChapterVersePlayerFragment2 fragment;

    public ChapterNineAutoPlayTimer15(ChapterVersePlayerFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersePlayerFragment2.mediaPlayer == null) {
                // A failed MediaPlayer.create returns null, which both the label update and the
                // playback guard check.
                ChapterVersePlayerFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersePlayerFragment2.audioUrl));
                if (ChapterVersePlayerFragment2.mediaPlayer != null) {
                    ChapterVersePlayerFragment2.totalDurationText.setText(ChapterVersePlayerFragment2.formatTime(ChapterVersePlayerFragment2.mediaPlayer.getDuration()));
                }
            }
            // currentPage must still be 15; otherwise the user has paged away and the stale timer
            // stays silent.
            if (ChapterVersePlayerFragment2.preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 15 && ChapterVersePlayerFragment2.mediaPlayer != null) {
                ChapterVersePlayerFragment2.startPlayback();
            }
        }
    }
}
