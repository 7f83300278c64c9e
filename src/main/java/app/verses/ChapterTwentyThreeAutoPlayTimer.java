/*
 * Counts down once and, on finishing, readies and may play the verse audio held in
 * ChapterSixVerseFragment's static fields. onTick does nothing; onFinish acts only when the
 * fragment reports a network connection.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterTwentyThreeAutoPlayTimer extends CountDownTimer {
    public final ChapterSixVerseFragment fragment;

    public ChapterTwentyThreeAutoPlayTimer(ChapterSixVerseFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Is Online
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // A player left from an earlier view is reused. create returns null when the source
            // cannot be opened, so the duration label is set only on success.
            if (ChapterSixVerseFragment.mediaPlayer== null) {
                ChapterSixVerseFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSixVerseFragment.audioUrl));
                if (ChapterSixVerseFragment.mediaPlayer != null)
                    ChapterSixVerseFragment.totalDurationView.setText(ChapterSixVerseFragment.formatTime(ChapterSixVerseFragment.mediaPlayer.getDuration()));
            }
            // Verse Number
            int verseNumber = ChapterSixActivity.currentVerse;

            // Check If Auto Play Is ON/OFF i.e. True/False
            boolean isAutoPlay = ChapterSixVerseFragment.preferences.getBoolean("IsAutoPlay", true);
            // The verse number is read from ChapterSixActivity, and auto-play defaults to on. Only
            // verse 23 with a non-null player starts playback.
            if (isAutoPlay && verseNumber == 23 && ChapterSixVerseFragment.mediaPlayer != null) {
                ChapterSixVerseFragment.startPlayback();
            }
        }
    }
}
