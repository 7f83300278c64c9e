/*
 * Turns a countdown into a single delayed action for VersePlayerFragment176. After start() and the
 * full delay, it makes sure the fragment's static MediaPlayer exists and, when allowed, hands off
 * to playVerse. The player, its audioUrl and totalDurationView are static, so all instances of the
 * fragment share what this creates.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VersePlayerFragment176's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerChapter2Verse3 extends CountDownTimer {

    public final VersePlayerFragment176 fragment;
    public AutoPlayTimerChapter2Verse3(VersePlayerFragment176 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment176.mediaPlayer == null) {
                // MediaPlayer.create returns a prepared player or null on failure. On null, the
                // checks that follow skip both the label and the playback call.
                VersePlayerFragment176.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment176.audioUrl));
                if (VersePlayerFragment176.mediaPlayer != null) {
                    VersePlayerFragment176.totalDurationView.setText(VersePlayerFragment176.formatTime(VersePlayerFragment176.mediaPlayer.getDuration()));
                }
            }
            if (VersePlayerFragment176.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 3
                    && VersePlayerFragment176.mediaPlayer != null) {
                VersePlayerFragment176.playVerse();
            }
        }
    }
}
