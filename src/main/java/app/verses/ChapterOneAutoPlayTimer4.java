/*
 * Waits out a countdown with empty ticks. When it finishes and the network is validated, it
 * creates VerseAudioFragment17's static player from its audioUrl if none exists, and shows the
 * formatted duration. Playback starts only when the IsAutoPlay preference, true by default, is on
 * and ChapterOneActivity.currentVerse is still 4.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneAutoPlayTimer4 extends CountDownTimer {

    public final VerseAudioFragment17 fragment;

    public ChapterOneAutoPlayTimer4(VerseAudioFragment17 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (VerseAudioFragment17.mediaPlayer == null) {
                VerseAudioFragment17.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment17.audioUrl));
                // A null result from create() means the audio could not be opened, so no duration
                // is shown.
                if (VerseAudioFragment17.mediaPlayer != null)
                    VerseAudioFragment17.totalDurationView.setText(VerseAudioFragment17.formatTime(VerseAudioFragment17.mediaPlayer.getDuration()));
            }

            if(VerseAudioFragment17.preferences.getBoolean("IsAutoPlay",true)) {
                // The null check also covers a failed create() above, so startPlayback never gets
                // a missing player.
                if (ChapterOneActivity.currentVerse == 4 && VerseAudioFragment17.mediaPlayer != null ) {
                    VerseAudioFragment17.startPlayback();
                }
            }
        }
    }
}
