/*
 * Counts down once and, on finishing, readies and possibly plays the verse audio kept in
 * ChapterVersesFragment71's static fields. onTick is empty. onFinish acts only when
 * fragment.isOnline reports a connection, builds the shared player if none exists, and calls
 * playVerse for verse 36 when auto-play is on.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterThirtySixAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment71 fragment;
    public ChapterThirtySixAutoPlayTimer(ChapterVersesFragment71 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Check If Device Is Online
        boolean isOnline = fragment.isOnline(fragment.getContext());
        if (isOnline) {
            // A player kept from an earlier view is reused. MediaPlayer.create returns null if the
            // source fails to open, so the totalDuration label is filled only on success.
            if (ChapterVersesFragment71.mediaPlayer == null) {
                ChapterVersesFragment71.mediaPlayer = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(ChapterVersesFragment71.audioUrl));
                if (ChapterVersesFragment71.mediaPlayer != null)
                    ChapterVersesFragment71.totalDuration.setText(ChapterVersesFragment71.formatTime(ChapterVersesFragment71.mediaPlayer.getDuration()));
            }

            // Verse Number
            int verseNumber = ChapterSixActivity.currentVerse;

            // Check If Auto Play Is ON/OFF i.e. True/False
            boolean isAutoPlay = ChapterVersesFragment71.preferences
                    .getBoolean("IsAutoPlay", true);

            // IsAutoPlay is True and It's the 36th Verse in Chapter
            if (isAutoPlay && verseNumber == 36) {
                // The verse comes from ChapterSixActivity.currentVerse, and IsAutoPlay defaults to
                // true. A failed create leaves the player null and skips playback.
                if(ChapterVersesFragment71.mediaPlayer != null){
                    ChapterVersesFragment71.playVerse();
                }
            }
        }
    }
}
