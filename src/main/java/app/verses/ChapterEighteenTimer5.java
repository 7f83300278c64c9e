/*
 * Delayed loader for a chapter eighteen verse's audio, run when its countdown ends; onTick does
 * nothing, so only onFinish matters. It works entirely through ChapterEighteenVerseFragment9's
 * static player, URL, duration label and preferences, so whatever it creates there is shared with
 * that fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenTimer5 extends CountDownTimer {

    public final ChapterEighteenVerseFragment9 fragment;
    public ChapterEighteenTimer5(ChapterEighteenVerseFragment9 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    // Loads the verse audio once the delay ends and starts it when auto-play is on
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The player is created only once; when an earlier path already built it, the existing
            // instance is reused and the duration label is not rewritten.
            if (ChapterEighteenVerseFragment9.mediaPlayer == null) {
                ChapterEighteenVerseFragment9.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVerseFragment9.audioUrl));
                // MediaPlayer.create returns null when the source cannot be loaded, so the label
                // is set only on success.
                if (ChapterEighteenVerseFragment9.mediaPlayer != null)
                    ChapterEighteenVerseFragment9.totalDurationText.setText(ChapterEighteenVerseFragment9.formatTime(ChapterEighteenVerseFragment9.mediaPlayer.getDuration()));
            }
            // Auto-play defaults to on when the preference is unset, and fires only while the
            // activity's verse is 41.
            if ((ChapterEighteenVerseFragment9.preferences.getBoolean("IsAutoPlay", true)) && (ChapterEighteenActivity.globalVerse == 41))
                if (ChapterEighteenVerseFragment9.mediaPlayer != null)
                    ChapterEighteenVerseFragment9.startPlayback();
        }
    }
}
