/*
 * Delays loading the verse audio for ChapterNineVerseFragment2. When the countdown finishes with a
 * validated network, it creates the fragment class's static player if needed and shows the
 * duration. It starts playback only if auto-play is enabled and page 13 is current. The fragment
 * instance is used only for its context and network check. The player, label and prefs are shared
 * statics.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineTimerTwo extends CountDownTimer {

    public final ChapterNineVerseFragment2 fragment;

    public ChapterNineTimerTwo(ChapterNineVerseFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Callback fired on regular interval
    }

    @Override
    public void onFinish() {
        /* Load the audio once the delay has passed,
         then auto-play if this verse is shown */
        boolean networkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (networkAvailable) {
            // An existing player is reused untouched, so neither the audio nor the duration label
            // is reloaded.
            if (ChapterNineVerseFragment2.mediaPlayer == null) {
                ChapterNineVerseFragment2.mediaPlayer =
                        MediaPlayer.create(fragment.getContext(),
                                Uri.parse(ChapterNineVerseFragment2.audioUrl));

                if (ChapterNineVerseFragment2.mediaPlayer != null) {
                    String totalDuration =
                            ChapterNineVerseFragment2.formatTime
                                    (ChapterNineVerseFragment2.mediaPlayer.getDuration());
                    ChapterNineVerseFragment2.totalDurationView.setText(totalDuration);
                }

            }

            // Reads the statics prefs field here; a missing IsAutoPlay counts as true, and a null
            // player from a failed create blocks playback.
            if (ChapterNineVerseFragment2.prefs.getBoolean("IsAutoPlay", true) &&
                    ChapterNineActivity.currentPage == 13 && ChapterNineVerseFragment2.mediaPlayer != null) {
                ChapterNineVerseFragment2.startPlayback();
            }

        }
    }
}
