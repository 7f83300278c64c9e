/*
 * A CountDownTimer with empty ticks whose finish loads and may start VersePlayerFragment55's
 * shared audio. The fragment's static player, totalDurationText and preferences carry the state;
 * the held instance supplies only its network check and Context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse6AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment55 fragment;

    public ChapterOneVerse6AutoPlayTimer(VersePlayerFragment55 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // You can optionally update the UI here if needed.
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment55.mediaPlayer == null) {
                VersePlayerFragment55.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment55.audioUrl));
                if (VersePlayerFragment55.mediaPlayer != null)
                    VersePlayerFragment55.totalDurationText.setText(VersePlayerFragment55.formatTime(VersePlayerFragment55.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VersePlayerFragment55.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && (ChapterOneActivity.currentVerse == 6)) {
                if (VersePlayerFragment55.mediaPlayer != null) {
                    VersePlayerFragment55.autoPlay();
                }
            }
        }

    }
}
