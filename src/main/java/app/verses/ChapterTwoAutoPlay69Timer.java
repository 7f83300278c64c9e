/*
 * Uses only the end of its countdown. At that point it creates ChapterVersesFragment175's shared
 * static MediaPlayer if it is null, writes the formatted length to durationView, and calls
 * autoPlay for verse 69 if auto-play is on. The player, URL, view and preferences are static on
 * the fragment class, shared with the fragment itself.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlay69Timer extends CountDownTimer {

    public final ChapterVersesFragment175 fragment;

    public ChapterTwoAutoPlay69Timer(ChapterVersesFragment175 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment175.mediaPlayer == null) {
                // create returns null when the source cannot be prepared; the null checks here and
                // below then skip the label and playback.
                ChapterVersesFragment175.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment175.audioUrl));
                if (ChapterVersesFragment175.mediaPlayer != null)
                    ChapterVersesFragment175.durationView.setText(ChapterVersesFragment175.formatTime(ChapterVersesFragment175.mediaPlayer.getDuration()));
            }

            if (ChapterVersesFragment175.prefs.getBoolean("IsAutoPlay", true)) {

                // Plays only while currentVerse is still 69, so a timer that outlives a swipe
                // stays silent.
                if (ChapterTwoActivity.currentVerse == 69 && ChapterVersesFragment175.mediaPlayer != null) {
                    ChapterVersesFragment175.autoPlay();
                }
            }
        }
    }
}
