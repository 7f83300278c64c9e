/*
 * Countdown whose ticks are ignored. When it finishes while online, it makes VerseAudioFragment9's
 * shared player if absent and shows its length, then starts playback if auto-play is on and the
 * current page is 18.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse18AutoPlayTimer extends CountDownTimer {
    public final VerseAudioFragment9 fragment;
    public ChapterSevenVerse18AutoPlayTimer(VerseAudioFragment9 fragment, long future, long interval) {
        super(future, interval);
        this.fragment = fragment;
    }

    @Override public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseAudioFragment9.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be opened, so both
                // following steps guard against that.
                VerseAudioFragment9.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment9.audioUrl));
                if (VerseAudioFragment9.mediaPlayer != null)
                    VerseAudioFragment9.totalDurationView.setText(VerseAudioFragment9.formatTime(VerseAudioFragment9.mediaPlayer.getDuration()));
            }
            // Both conditions must hold: the setting, which defaults to true, and the activity
            // still being on page 18.
            if (VerseAudioFragment9.preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 18)
                if (VerseAudioFragment9.mediaPlayer != null)
                    VerseAudioFragment9.startPlayback();
        }
    }
}
