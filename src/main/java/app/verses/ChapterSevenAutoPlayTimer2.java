/*
 * Counts down once and, when it finishes, readies and may auto-start the verse audio kept in
 * ChapterVersesFragment70's static fields. onTick does nothing and onFinish does all the work, but
 * only when the fragment reports a network connection.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSevenAutoPlayTimer2 extends CountDownTimer {
    public final  ChapterVersesFragment70 fragment;
    public ChapterSevenAutoPlayTimer2(ChapterVersesFragment70 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Is Online
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // A player left from an earlier view is reused. MediaPlayer.create returns null when
            // the source cannot be opened, so the duration label is set only on success.
            if (ChapterVersesFragment70.mediaPlayer== null) {
                ChapterVersesFragment70.mediaPlayer = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(ChapterVersesFragment70.audioUrl));
                if (ChapterVersesFragment70.mediaPlayer != null)
                    ChapterVersesFragment70.totalDurationView.setText(ChapterVersesFragment70.formatTime(ChapterVersesFragment70.mediaPlayer.getDuration()));
            }
            // Verse Number
            int verseNumber = ChapterSixActivity.currentVerse;

            // Check If Auto Play Is ON/OFF i.e. True/False
            boolean isAutoPlay = ChapterVersesFragment70.preferences.getBoolean("IsAutoPlay", true);
            // The verse number comes from ChapterSixActivity and IsAutoPlay defaults to true when
            // never saved. Playback starts only for verse 7, and a failed create skips it.
            if (isAutoPlay && verseNumber == 7 && ChapterVersesFragment70.mediaPlayer != null) {
                ChapterVersesFragment70.startPlayback();
            }
        }
    }
}
