/*
 * A one-shot countdown whose only work is in onFinish: when the fragment's isInternetAvailable
 * check passes, it makes sure ChapterVersesFragment299's static player exists and shows its
 * length. It then calls startPlayback if IsAutoPlay is on (default true) and
 * ChapterEighteenActivity.globalVerse is 27. The player, views and preferences are all static
 * fields of that fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse27Timer extends CountDownTimer {
    /**
     * Supplies only the Context and the availability check; everything else is read statically.
     */
    public final ChapterVersesFragment299 fragment;

    public ChapterEighteenVerse27Timer(ChapterVersesFragment299 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio when the delay ends and auto-plays it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            // A player that already exists is reused as it is.
            if (ChapterVersesFragment299.mediaPlayer == null) {
                ChapterVersesFragment299.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment299.audioUrl));
                // MediaPlayer.create returns null when the audio cannot be opened, and then
                // nothing is shown or played.
                if (ChapterVersesFragment299.mediaPlayer != null)
                    ChapterVersesFragment299.totalDurationText.setText(ChapterVersesFragment299.formatTime(ChapterVersesFragment299.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment299.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 27) {
                    if (ChapterVersesFragment299.mediaPlayer != null) {
                        ChapterVersesFragment299.startPlayback();
                    }
                }
            }
        }
    }
}
