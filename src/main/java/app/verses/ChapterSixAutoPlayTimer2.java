/*
 * Counts down once and, on finishing, prepares and possibly plays the verse audio held in
 * ChapterVersesFragment69's static fields. onTick is empty; onFinish acts only while the fragment
 * reports a network connection and reuses any existing shared player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixAutoPlayTimer2 extends CountDownTimer {
    public final ChapterVersesFragment69 fragment;
    public ChapterSixAutoPlayTimer2(ChapterVersesFragment69 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Is Online
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The player is built only when none exists. create returns null if the source fails
            // to open, hence the second check before the duration label is filled.
            if (ChapterVersesFragment69.mediaPlayer== null) {
                ChapterVersesFragment69.mediaPlayer = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(ChapterVersesFragment69.audioUrl));
                if (ChapterVersesFragment69.mediaPlayer != null)
                    ChapterVersesFragment69.totalDurationView.setText(ChapterVersesFragment69.formatTime(ChapterVersesFragment69.mediaPlayer.getDuration()));
            }
            // Verse Number
            int verseNumber = ChapterSixActivity.currentVerse;

            // Check If Auto Play Is ON/OFF i.e. True/False
            boolean isAutoPlay = ChapterVersesFragment69.preferences.getBoolean("IsAutoPlay", true);
            // The verse is read from ChapterSixActivity.currentVerse, and auto-play defaults to
            // on. Only verse 40 with a non-null player starts playback.
            if (isAutoPlay && verseNumber == 40 && ChapterVersesFragment69.mediaPlayer != null) {
                ChapterVersesFragment69.startPlayback();
            }
        }
    }
}
