/*
 * On finishing, readies ChapterVersesFragment177's shared static MediaPlayer and calls its play
 * method for verse 27 when auto-play is on. Only the finish matters, since onTick is empty. The
 * fragment instance supplies context and the connectivity check, while the player, URL, label and
 * preferences are static on the class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlay27Timer extends CountDownTimer {

    public final ChapterVersesFragment177 fragment;

    public ChapterTwoAutoPlay27Timer(ChapterVersesFragment177 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            // Created only when the static field is null, so an existing player is reused; a
            // failed create leaves it null and skips the label.
            if (ChapterVersesFragment177.mediaPlayer == null) {
                ChapterVersesFragment177.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment177.audioUrl));
                if (ChapterVersesFragment177.mediaPlayer != null)
                    ChapterVersesFragment177.totalDurationText.setText(ChapterVersesFragment177.formatTime(ChapterVersesFragment177.mediaPlayer.getDuration()));
            }

            if (ChapterVersesFragment177.prefs.getBoolean("IsAutoPlay", true)) {

                // Plays only while currentVerse is still 27, so leaving the page before the
                // countdown ends cancels it.
                if (ChapterTwoActivity.currentVerse == 27 && ChapterVersesFragment177.mediaPlayer != null) {
                    ChapterVersesFragment177.play();
                }
            }
        }
    }
}
