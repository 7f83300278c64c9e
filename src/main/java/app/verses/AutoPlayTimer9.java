/*
 * Counts down once and, when it ends, prepares the verse audio player that
 * ChapterEighteenVerseFragment2 holds in static fields, then may start playback. Nothing happens
 * on ticks; all work is in onFinish. Only when the fragment reports internet does it create the
 * player from audioUrl if none exists and show its total duration. Playback then starts only if
 * the IsAutoPlay preference is on (true when unset), ChapterEighteenActivity.globalVerse equals 53
 * and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer9 extends CountDownTimer {
    public final ChapterEighteenVerseFragment2 fragment;

    public AutoPlayTimer9(ChapterEighteenVerseFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.hasInternet(fragment.getContext())) {

            if (ChapterEighteenVerseFragment2.mediaPlayer == null) {
                // MediaPlayer.create can return null, for example when the stream cannot be
                // loaded, so the duration is shown only for a non-null player.
                ChapterEighteenVerseFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVerseFragment2.audioUrl));
                // Get and set the total duration
                if (ChapterEighteenVerseFragment2.mediaPlayer != null) {
                    int totalDuration = ChapterEighteenVerseFragment2.mediaPlayer.getDuration();
                    ChapterEighteenVerseFragment2.totalDurationView.setText(ChapterEighteenVerseFragment2.formatTime(totalDuration)); // Display total duration
                }
            }

            if (ChapterEighteenVerseFragment2.prefs.getBoolean("IsAutoPlay", true)) {
                // The verse check keeps the player from auto-starting when globalVerse equals any
                // value other than 53.
                if (ChapterEighteenActivity.globalVerse == 53) {
                    if (ChapterEighteenVerseFragment2.mediaPlayer != null) {
                        ChapterEighteenVerseFragment2.autoPlay();
                    }
                }
            }
        }
    }
}
