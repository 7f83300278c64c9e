/*
 * A countdown whose ticks do nothing and whose finish sets up verse audio. Only with a validated
 * network, it creates the shared static player in VerseEighteenFragment from that fragment's
 * audioUrl if none exists yet, and shows the duration. It then calls autoPlayVerse only when the
 * auto-play preference (default true) is on, the activity's globalVerse is 47 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer2 extends CountDownTimer {
    public final VerseEighteenFragment verseEighteenFragment;

    public ChapterEighteenAutoPlayTimer2(VerseEighteenFragment verseEighteenFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseEighteenFragment = verseEighteenFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.verseEighteenFragment.isNetworkAvailable(this.verseEighteenFragment.getContext())) {
            if (VerseEighteenFragment.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be created or prepared,
                // so the duration label is filled only when a player actually came back.
                VerseEighteenFragment.mediaPlayer = MediaPlayer.create(this.verseEighteenFragment.getContext(), Uri.parse(VerseEighteenFragment.audioUrl));
                if (VerseEighteenFragment.mediaPlayer != null) {
                    VerseEighteenFragment.totalDurationView.setText(VerseEighteenFragment.formatTime(VerseEighteenFragment.mediaPlayer.getDuration()));
                }
            }
            if (VerseEighteenFragment.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 47 && VerseEighteenFragment.mediaPlayer != null) {
                    VerseEighteenFragment.autoPlayVerse();
                }
            }
        }
    }
}
