/*
 * A CountDownTimer whose ticks do nothing and whose finish loads and may start
 * VerseAudioFragment6's shared audio via its static player, totalDurationText and preferences. The
 * held fragment is used only for its network check and Context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse8AutoPlayTimer extends CountDownTimer {
    public final VerseAudioFragment6 fragment;

    public ChapterSevenVerse8AutoPlayTimer(VerseAudioFragment6 fragment, long millisInFuture, long countDownInterval) {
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
            if (VerseAudioFragment6.mediaPlayer == null) {
                VerseAudioFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment6.audioUrl));
                if (VerseAudioFragment6.mediaPlayer != null)
                    VerseAudioFragment6.totalDurationText.setText(VerseAudioFragment6.formatTime(VerseAudioFragment6.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VerseAudioFragment6.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && (ChapterSevenActivity.currentPage == 8)) {
                if (VerseAudioFragment6.mediaPlayer != null) {
                    VerseAudioFragment6.startPlayback();
                }
            }
        }

    }
}
