/*
 * Ignores its ticks and, when the countdown ends with a validated network, creates
 * VersePlayerFragment28's shared static player from the stored URL if missing, shows its length,
 * and can start playback through autoPlay. The fragment reference supplies only the context and
 * the network check; the player, views and preferences it uses are all static on
 * VersePlayerFragment28.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenAutoPlayTimer2 extends CountDownTimer {
    public final VersePlayerFragment28 fragment;

    public ChapterSixteenAutoPlayTimer2(VersePlayerFragment28 fragment, long totalLength, long tickInterval) {
        super(totalLength, tickInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment28.mediaPlayer == null) {
                VersePlayerFragment28.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment28.audioUrl));
                // MediaPlayer.create yields null on failure, so the length is shown only for a
                // real player.
                if (VersePlayerFragment28.mediaPlayer != null)
                    VersePlayerFragment28.totalDurationView.setText(VersePlayerFragment28.formatTime(VersePlayerFragment28.mediaPlayer.getDuration()));
            }
            boolean isAutoPlayOn = VersePlayerFragment28.preferences.getBoolean("IsAutoPlay", true);
            // Autoplay is on by default and fires only for ChapterSixteenActivity.currentVerse 19
            // with a player present.
            if (isAutoPlayOn && ChapterSixteenActivity.currentVerse == 19 && VersePlayerFragment28.mediaPlayer != null)
                VersePlayerFragment28.autoPlay();
        }
    }
}
