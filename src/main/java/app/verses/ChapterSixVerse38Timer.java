/*
 * A CountDownTimer with an empty tick. On finish, and only when the network is up, it creates
 * ChapterVerseFragment15's shared player if missing and shows its duration. It calls playVerse if
 * autoplay is on (default true) and chapter six's current verse is still 38.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixVerse38Timer extends CountDownTimer {

    public final ChapterVerseFragment15 fragment;

    public ChapterSixVerse38Timer(ChapterVerseFragment15 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // An existing player is reused rather than replaced. A failed create leaves the player
        // null, which skips the duration update and playback.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVerseFragment15.mediaPlayer == null) {
                ChapterVerseFragment15.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment15.audioUrl));
                if (ChapterVerseFragment15.mediaPlayer != null)
                    ChapterVerseFragment15.totalDurationView.setText(ChapterVerseFragment15.formatTime(ChapterVerseFragment15.mediaPlayer.getDuration()));
            }
            if (ChapterVerseFragment15.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 38) {
                if (ChapterVerseFragment15.mediaPlayer != null) {
                    ChapterVerseFragment15.playVerse();
                }
            }
        }
    }
}
