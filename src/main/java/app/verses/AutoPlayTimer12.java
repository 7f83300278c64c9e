/*
 * Delays the start of verse audio: the countdown does nothing on each tick. When it ends, it
 * checks connectivity through the fragment, lazily builds the fragment's shared static player from
 * its audio URL, shows the track length, and starts playback if auto-play is on.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer12 extends CountDownTimer {
    public final ChapterVersesFragment96 fragment;

    public AutoPlayTimer12(ChapterVersesFragment96 chapterVersesFragment96, long timer, long interval) {
        super(timer, interval);
        this.fragment = chapterVersesFragment96;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.fragment.isNetworkAvailable(this.fragment.getContext())) {
            if (ChapterVersesFragment96.player == null) {
                // create returns null when the player can't be built, so the duration label is set
                // only for a real player.
                ChapterVersesFragment96.player = MediaPlayer.create(this.fragment.getContext(), Uri.parse(ChapterVersesFragment96.audioUrl));
                if (ChapterVersesFragment96.player != null) {
                    ChapterVersesFragment96.totalDurationText.setText(ChapterVersesFragment96.formatTime(ChapterVersesFragment96.player.getDuration()));
                }
            }
            // Auto-play defaults to on and runs only when the activity's currentVerse is 31 and a
            // player exists.
            if (ChapterVersesFragment96.prefs.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 31 && ChapterVersesFragment96.player != null) {
                ChapterVersesFragment96.startPlayback();
            }
        }
    }
}
