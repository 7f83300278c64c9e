/*
 * Delays the loading of VerseFragment27's recitation until the countdown ends. Online, it creates
 * the static mediaPlayer from audioUrl, shows its length in totalDurationView, then calls
 * startPlayback if autoplay applies. The player and label are static, so all instances of that
 * fragment share them. The caller must call start() for anything to happen.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class VerseFragment27Timer extends CountDownTimer {

    public final VerseFragment27 fragment;

    public VerseFragment27Timer(VerseFragment27 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept as is, and its length label is not rewritten.
            if (VerseFragment27.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VerseFragment27.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment27.audioUrl));
                if (VerseFragment27.mediaPlayer != null) {
                    VerseFragment27.totalDurationView.setText(VerseFragment27.formatTime(VerseFragment27.mediaPlayer.getDuration()));
                }
            }
            // Read at finish time, as is currentVerse, so changes made during the delay count.
            boolean auto = VerseFragment27.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 2; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 2 && VerseFragment27.mediaPlayer != null) {
                VerseFragment27.startPlayback();
            }
        }
    }
}
