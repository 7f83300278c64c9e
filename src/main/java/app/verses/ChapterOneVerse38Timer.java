/*
 * Acts only when its countdown finishes, and its ticks are empty. If the fragment reports a
 * network, it creates VersePlayerFragment30's shared player from its audio URL when none exists
 * and shows its total length. It then calls startPlayback when auto-play is on (default true) and
 * chapter one's current verse is 38.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse38Timer extends CountDownTimer {
    public final VersePlayerFragment30 fragment;


    public ChapterOneVerse38Timer(VersePlayerFragment30 fragment,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment30.mediaPlayer == null) {
                VersePlayerFragment30.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment30.audioUrl));
                // The duration label is set only when creation returned a player, since
                // MediaPlayer.create gives null when the source cannot be opened.
                if (VersePlayerFragment30.mediaPlayer != null)
                    VersePlayerFragment30.totalDurationView.setText(VersePlayerFragment30.formatTime(VersePlayerFragment30.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment30.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 38) {
                    if (VersePlayerFragment30.mediaPlayer != null) {
                        VersePlayerFragment30.startPlayback();
                    }
                }
            }
        }
    }
}
