/*
 * A one-shot countdown whose only work happens when it finishes. If the fragment reports a
 * network, it creates the shared static player for ChapterVersesFragment68's audio URL when none
 * exists and shows that player's duration. It then starts the verse only when auto-play is on
 * (default true) and the activity is on page 6. onTick is empty, so the tick interval has no
 * visible effect.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment68 fragment;
    public ChapterSevenAutoPlayTimer(ChapterVersesFragment68 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment68.mediaPlayer == null) {
                ChapterVersesFragment68.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment68.audioUrl));
                // MediaPlayer.create returns null when it cannot build a player, so the duration
                // is only read from a real instance.
                if (ChapterVersesFragment68.mediaPlayer != null)
                    ChapterVersesFragment68.totalDurationView.setText(ChapterVersesFragment68.formatTime(ChapterVersesFragment68.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment68.preferences.getBoolean("IsAutoPlay", true)) {
                if ((ChapterSevenActivity.currentPage == 6) && (ChapterVersesFragment68.mediaPlayer != null)) {
                    ChapterVersesFragment68.playVerse();
                }
            }
        }
    }
}
