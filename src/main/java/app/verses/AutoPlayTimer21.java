/*
 * Waits out its countdown and acts only when it finishes. With a network available, it lazily
 * creates the static MediaPlayer of ChapterTenVerseFragment6 from that fragment's audio URL and
 * shows its duration. It then starts playback if auto-play is on and
 * ChapterTenActivity.currentVerse is 23.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer21 extends CountDownTimer {
    public final ChapterTenVerseFragment6 fragment;

    public AutoPlayTimer21(ChapterTenVerseFragment6 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Not used in this case
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterTenVerseFragment6.mediaPlayer == null) {
                ChapterTenVerseFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVerseFragment6.audioUrl));
                // MediaPlayer.create returns null when it cannot load the URL, so both the
                // duration and playback steps need this null check.
                if (ChapterTenVerseFragment6.mediaPlayer != null) {
                    ChapterTenVerseFragment6.totalDurationText.setText(ChapterTenVerseFragment6.formatTime(ChapterTenVerseFragment6.mediaPlayer.getDuration()));
                }
            }

            if (ChapterTenVerseFragment6.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 23 && ChapterTenVerseFragment6.mediaPlayer != null) {
                ChapterTenVerseFragment6.startPlayback();
            }
        }
    }
}
