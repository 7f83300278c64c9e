/*
 * A countdown timer given a VersePlayerFragment116 that, once its time runs out, prepares that
 * fragment's static player from its audioUrl and may start playback. Its ticks do nothing; only
 * the finish matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse41Timer extends CountDownTimer {
    public final VersePlayerFragment116 fragment;
    public ChapterOneVerse41Timer(VersePlayerFragment116 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        // Offline, nothing happens. A player is created only if none exists, and its duration is
        // shown when creation succeeds. Autoplay (default on, read from prefs) then calls
        // playVerse only on verse 41.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment116.mediaPlayer == null) {
                VersePlayerFragment116.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment116.audioUrl));
                if (VersePlayerFragment116.mediaPlayer != null)
                    VersePlayerFragment116.totalDurationView.setText(VersePlayerFragment116.formatTime(VersePlayerFragment116.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment116.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 41 && VersePlayerFragment116.mediaPlayer != null) {
                    VersePlayerFragment116.playVerse();
                }
            }
        }
    }
}
