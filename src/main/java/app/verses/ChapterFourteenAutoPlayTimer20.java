/*
 * Starts chapter fourteen verse 20 audio after a countdown on ChapterVersesFragment114. Player,
 * URL, duration view and preferences are all static members of that class and are shared by every
 * instance. The network test uses the fragment's isOnline rather than a timer-side check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenAutoPlayTimer20 extends CountDownTimer {
    public final ChapterVersesFragment114 fragment;

    public ChapterFourteenAutoPlayTimer20(ChapterVersesFragment114 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isOnline(fragment.getContext())) {
            if (ChapterVersesFragment114.mediaPlayer == null) {
                // Creation happens only when no player exists, and a null result leaves the
                // duration label untouched.
                ChapterVersesFragment114.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment114.audioUrl));
                if (ChapterVersesFragment114.mediaPlayer != null) {
                    ChapterVersesFragment114.totalDurationView.setText(ChapterVersesFragment114.formatTime(ChapterVersesFragment114.mediaPlayer.getDuration()));
                }
            }
            // Playback needs autoplay on (the default when unset), the activity still on verse 20,
            // and a non-null player.
            if (ChapterVersesFragment114.preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 20 && ChapterVersesFragment114.mediaPlayer != null) {
                ChapterVersesFragment114.startPlayback();
            }
        }
    }
}
