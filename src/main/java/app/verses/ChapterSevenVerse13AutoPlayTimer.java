/*
 * Delays verse audio for ChapterVerseFragment7, working on that class's static player, duration
 * view and preferences. When the countdown ends while online, it creates the player if there is
 * none. With auto-play on and page 13 current in chapter seven, it hands off to the fragment's
 * autoPlay method.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

// After the delay, creates the player and auto-plays if verse 13 is the one shown
public class ChapterSevenVerse13AutoPlayTimer extends CountDownTimer {

    public final ChapterVerseFragment7 fragment;

    public ChapterSevenVerse13AutoPlayTimer(ChapterVerseFragment7 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        // Offline, the countdown ends without creating a player.
        if (!fragment.isNetworkAvailable(fragment.getContext()))
            return;

        if (ChapterVerseFragment7.mediaPlayer == null) {
            ChapterVerseFragment7.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment7.audioUrl));
            // A failed MediaPlayer.create leaves null, so both the label and the autoPlay call
            // check for a real player.
            if (ChapterVerseFragment7.mediaPlayer != null)
                ChapterVerseFragment7.totalDurationView.setText(ChapterVerseFragment7.formatTime(ChapterVerseFragment7.mediaPlayer.getDuration()));
        }

        boolean autoPlay = ChapterVerseFragment7.preferences.getBoolean("IsAutoPlay", true);

        if (autoPlay && ChapterSevenActivity.currentPage == 13) {
            if (ChapterVerseFragment7.mediaPlayer != null)
                ChapterVerseFragment7.autoPlay();
        }

    }
}
