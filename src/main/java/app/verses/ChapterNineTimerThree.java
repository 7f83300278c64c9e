/*
 * After its countdown ends, checks for a validated network through ChapterNineVerse21Fragment and
 * loads that class's static player if none exists yet, then fills in its duration label. It then
 * hands off to the fragment's autoPlay when the settings and the current page allow. Ticks do
 * nothing. All player and view state is read from static fields of the fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineTimerThree extends CountDownTimer {

    public final ChapterNineVerse21Fragment fragment;

    public ChapterNineTimerThree(ChapterNineVerse21Fragment fragment, long millisInFuture, long countDownInterval) {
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
            // Creation is skipped when a player is already there, so the label keeps the duration
            // shown earlier.
            if (ChapterNineVerse21Fragment.mediaPlayer == null) {
                ChapterNineVerse21Fragment.mediaPlayer =
                        MediaPlayer.create(fragment.getContext(),
                                Uri.parse(ChapterNineVerse21Fragment.audioUrl));

                if (ChapterNineVerse21Fragment.mediaPlayer != null) {
                    String totalDuration =
                            ChapterNineVerse21Fragment.formatTime
                                    (ChapterNineVerse21Fragment.mediaPlayer.getDuration());
                    ChapterNineVerse21Fragment.totalDurationView.setText(totalDuration);
                }

            }

            // All three checks must pass: IsAutoPlay on (default true), page 21 current, and a
            // non-null player, since create can fail and return null.
            if (ChapterNineVerse21Fragment.preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterNineActivity.currentPage == 21 && ChapterNineVerse21Fragment.mediaPlayer != null) {
                ChapterNineVerse21Fragment.autoPlay();
            }

        }
    }
}
