/*
 * Waits out a countdown, then does nothing unless the fragment's isNetworkAvailable reports a
 * connection. If online, it creates VerseFragment30's shared static player from audioUrl when none
 * exists and shows its length. It then calls startPlayback when the IsAutoPlay preference (default
 * true) is on and ChapterSixteenActivity.currentVerse is 7. Offline, the timer ends without
 * retrying.
 */
package app.verses;

import static app.verses.VerseFragment30.audioUrl;
import static app.verses.VerseFragment30.formatTime;
import static app.verses.VerseFragment30.player;
import static app.verses.VerseFragment30.preferences;
import static app.verses.VerseFragment30.startPlayback;
import static app.verses.VerseFragment30.totalDurationText;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenAutoPlayTimer3 extends CountDownTimer {

    public final VerseFragment30 fragment;

    public ChapterSixteenAutoPlayTimer3(final VerseFragment30 fragment, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    // Loads the verse audio when online and starts it if auto play is on for this verse
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept, so only a missing one gets created here.
            if (player == null) {
                player = MediaPlayer.create(fragment.getContext(), Uri.parse(audioUrl));
                if (player != null)
                    totalDurationText.setText(formatTime(player.getDuration()));
            }
            final boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSixteenActivity.currentVerse == 7 && player != null) {
                startPlayback();
            }
        }
    }
}
