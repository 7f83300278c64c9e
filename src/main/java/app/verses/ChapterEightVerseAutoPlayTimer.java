/*
 * Starts ChapterVersesFragment291's audio when the countdown finishes, after checking for
 * internet. It builds the shared static player from the fragment's URL if none exists and fills in
 * the duration label. It then starts playback when auto-play is enabled and the activity is still
 * on the verse. The fragment and this timer both read and write that one static player. Tick
 * callbacks are ignored.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightVerseAutoPlayTimer extends CountDownTimer {

    /**
     * Used only for its context and its isInternetAvailable check.
     */
    public final ChapterVersesFragment291 fragment;

    public ChapterEightVerseAutoPlayTimer(ChapterVersesFragment291 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // With no validated network the timer does nothing more.
        if (!fragment.isInternetAvailable(fragment.getContext())) {
            return;
        }
        // An existing player is kept, so a player left from a previous visit plays without being
        // recreated.
        if (ChapterVersesFragment291.mediaPlayer == null) {
            ChapterVersesFragment291.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment291.audioUrl));
            // create yields null if the source cannot be prepared. In that case there is no
            // duration to show and playback is skipped below.
            if (ChapterVersesFragment291.mediaPlayer != null)
                ChapterVersesFragment291.totalDurationText.setText(ChapterVersesFragment291.formatTime(ChapterVersesFragment291.mediaPlayer.getDuration()));
        }
        // The IsAutoPlay flag defaults to true when it has never been stored.
        boolean isAutoPlay = ChapterVersesFragment291.preferences.getBoolean("IsAutoPlay", true);
        if (isAutoPlay) {
            // Plays only if the activity's currentVerse is still 27, so a timer finishing after
            // navigation stays silent.
            if (ChapterEightActivity.currentVerse == 27 && ChapterVersesFragment291.mediaPlayer != null)
                ChapterVersesFragment291.startPlayback();
        }
    }
}
