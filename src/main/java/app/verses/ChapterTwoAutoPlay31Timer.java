/*
 * Once the countdown ends, builds VerseFragment53's static player from audioUrl if needed, shows
 * its duration, and starts playback for verse 31 if auto-play is enabled. The fragment is held
 * only for context and the network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlay31Timer extends CountDownTimer {

    public final VerseFragment53 fragment;

    public ChapterTwoAutoPlay31Timer(VerseFragment53 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The field is shared with the fragment, so a player it already made is kept.
            if (VerseFragment53.player == null) {
                VerseFragment53.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment53.audioUrl));
                if (VerseFragment53.player != null)
                    VerseFragment53.totalDurationText.setText(VerseFragment53.formatTime(VerseFragment53.player.getDuration()));
            }

            // A missing key counts as on.
            if (VerseFragment53.preferences.getBoolean("IsAutoPlay", true)) {

                // Starts only while currentVerse is still 31, so a late timer plays nothing.
                if (ChapterTwoActivity.currentVerse == 31 && VerseFragment53.player != null) {
                    VerseFragment53.startPlayback();
                }
            }
        }
    }
}
