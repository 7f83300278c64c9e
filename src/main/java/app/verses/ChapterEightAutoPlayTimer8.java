/*
 * Starts VerseFragment67's audio once this countdown ends, and does so only if the network is up.
 * The player is created when none exists, the total duration is shown, and playback begins when
 * auto-play is on. The player, its UI and the preferences are all static fields of
 * VerseFragment67, so this timer and the fragment share one player. onTick does nothing, so only
 * the end of the countdown matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightAutoPlayTimer8 extends CountDownTimer {

    /**
     * Supplies the context for the network check and player creation, and nothing else.
     */
    public final VerseFragment67 fragment;

    public ChapterEightAutoPlayTimer8(VerseFragment67 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Without a validated network the timer ends here, and neither creates nor plays anything.
        if (!fragment.isNetworkAvailable(fragment.getContext())) {
            return;
        }
        // A player left from an earlier visit is reused as it is, not recreated.
        if (VerseFragment67.mediaPlayer == null) {
            VerseFragment67.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment67.audioUrl));
            // MediaPlayer.create returns null when it cannot prepare the source, so both the
            // duration label and playback are skipped.
            if (VerseFragment67.mediaPlayer != null) {
                VerseFragment67.totalDurationText.setText(VerseFragment67.formatTime(VerseFragment67.mediaPlayer.getDuration()));
            }
        }
        // Auto-play counts as on unless false was stored.
        boolean isAutoPlay = VerseFragment67.preferences.getBoolean("IsAutoPlay", true);
        if (isAutoPlay) {
            // Plays only if the activity's currentVerse is still 7, so a timer finishing after
            // navigation stays silent.
            if (ChapterEightActivity.currentVerse == 7 && VerseFragment67.mediaPlayer != null)
                VerseFragment67.startPlayback();
        }
    }
}
