/*
 * Countdown that does nothing per tick. When it finishes while online, it creates
 * ChapterVersesFragment119's shared player if missing and shows its total time, then starts
 * playback if auto-play is on and the activity's current verse is 12.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse12AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment119 fragment;
    /**
     * Total length and tick interval are passed straight to CountDownTimer.
     */
    public ChapterOneVerse12AutoPlayTimer(ChapterVersesFragment119 fragment, long future, long interval) {
        super(future, interval);
        this.fragment = fragment;
    }

    @Override public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Offline, the finish does nothing, so no player is created and nothing plays.
        if (fragment.isConnected(fragment.getContext())) {
            if (ChapterVersesFragment119.mediaPlayer == null) {
                ChapterVersesFragment119.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment119.audioUrl));
                if (ChapterVersesFragment119.mediaPlayer != null)
                    ChapterVersesFragment119.totalDurationText.setText(ChapterVersesFragment119.formatTime(ChapterVersesFragment119.mediaPlayer.getDuration()));
            }
            // A player created earlier, for example by a button, is reused. Auto-play defaults to
            // on when the setting is absent.
            if (ChapterVersesFragment119.preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 12)
                if (ChapterVersesFragment119.mediaPlayer != null)
                    ChapterVersesFragment119.startPlayback();
        }
    }
}
