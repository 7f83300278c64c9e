/*
 * Waits out its countdown and acts only when it finishes; ticks do nothing. If the fragment's
 * connectivity check passes, it creates VersePlayerFragment32's shared player from its audio URL
 * when none exists and shows its length. It then calls autoPlay if auto-play is on (default true)
 * and chapter one's current verse is 2.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse2Timer extends CountDownTimer {

    public final VersePlayerFragment32 fragment;
    public ChapterOneVerse2Timer(VersePlayerFragment32 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isInternetConnected(fragment.getContext())) {
            if (VersePlayerFragment32.mediaPlayer == null) {
                // MediaPlayer.create yields null when the source cannot be opened, and the later
                // null check then skips autoplay.
                VersePlayerFragment32.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment32.audioUrl));
                if (VersePlayerFragment32.mediaPlayer != null)
                    VersePlayerFragment32.durationView.setText(VersePlayerFragment32.formatTime(VersePlayerFragment32.mediaPlayer.getDuration()));
            }
            if(VersePlayerFragment32.preferences.getBoolean("IsAutoPlay", true)){
                if (ChapterOneActivity.currentVerse == 2) {
                    if (VersePlayerFragment32.mediaPlayer != null) {
                        VersePlayerFragment32.autoPlay();
                    }
                }
            }
        }
    }
}
