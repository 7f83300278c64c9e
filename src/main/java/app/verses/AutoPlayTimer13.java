/*
 * A one-shot countdown that does its work only in onFinish. When the given fragment reports a
 * network, it creates the shared static player from the fragment's audio URL if none exists and
 * shows its length. It then starts playback when the auto-play preference (default true) is on and
 * the activity's verse counter equals 8.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer13 extends CountDownTimer {
    public final VersePlayerFragment57 fragment;

    public AutoPlayTimer13(VersePlayerFragment57 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No action needed during tick
    }

    @Override
    public void onFinish() {
        // Without a network nothing is created, so the shared player stays as it was.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment57.mediaPlayer == null) {
                VersePlayerFragment57.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment57.audioUrl));
                // MediaPlayer.create returns null when the source cannot be opened, so the
                // duration is read only after that check.
                if (VersePlayerFragment57.mediaPlayer != null) {
                    VersePlayerFragment57.totalDurationView.setText(VersePlayerFragment57.formatDuration(VersePlayerFragment57.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = VersePlayerFragment57.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 8) {
                // Ensure mediaPlayer is not null before starting playback
                if (VersePlayerFragment57.mediaPlayer != null) {
                    VersePlayerFragment57.startPlayback();
                }
            }
        }
    }
}
