/*
 * Plays chapter two verse 35 audio when a CountDownTimer ends, through ChapterVersesFragment110's
 * static player. Unlike most of these timers, it reads the flag from sharedPreferences and starts
 * audio with playVerse. Nothing happens when offline.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer35 extends CountDownTimer {
    public final ChapterVersesFragment110 fragment;

    public ChapterTwoAutoPlayTimer35(ChapterVersesFragment110 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment110.mediaPlayer == null) {
                // An existing player is reused; a new one may come back null if the audio source
                // can't be prepared.
                ChapterVersesFragment110.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment110.audioUrl));
                if (ChapterVersesFragment110.mediaPlayer != null) {
                    ChapterVersesFragment110.totalDurationText.setText(ChapterVersesFragment110.formatTime(ChapterVersesFragment110.mediaPlayer.getDuration()));
                }
            }
            // Autoplay defaults to true; the verse 35 check stops audio if the user left that
            // verse during the countdown.
            if (ChapterVersesFragment110.sharedPreferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 35 && ChapterVersesFragment110.mediaPlayer != null) {
                ChapterVersesFragment110.playVerse();
            }
        }
    }
}
