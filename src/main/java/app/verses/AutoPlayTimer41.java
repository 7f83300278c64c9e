/*
 * Waits out a countdown and then, if the fragment reports a network, creates the static player
 * shared through ChapterTenVerseFragment12 from its audio URL and shows the track length. It
 * starts playback when the IsAutoPlay preference, true by default, is on and the activity's
 * current verse is 30. Ticks do nothing; all the work runs in onFinish.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer41 extends CountDownTimer {
    public final ChapterTenVerseFragment12 fragment;
    public AutoPlayTimer41(ChapterTenVerseFragment12 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval); this.fragment = fragment;
    } @Override public void onTick(long millisUntilFinished) {
    } @Override public void onFinish() {
        // Once the delay has passed, create the player if needed and auto-play verse 30
        if (fragment.isNetworkAvailable(fragment.getContext())) {
        // MediaPlayer.create returns null when it cannot set up the stream, so the duration is
        // read only after that check.
        if (ChapterTenVerseFragment12.mediaPlayer == null) {ChapterTenVerseFragment12.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVerseFragment12.audioUrl));
            if (ChapterTenVerseFragment12.mediaPlayer != null) {ChapterTenVerseFragment12.totalDurationView.setText(ChapterTenVerseFragment12.formatDuration(ChapterTenVerseFragment12.mediaPlayer.getDuration()));
            }
        } if (ChapterTenVerseFragment12.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 30) {
            // The null check repeats because creation above may have failed, leaving nothing to
            // start.
            if (ChapterTenVerseFragment12.mediaPlayer != null) {ChapterTenVerseFragment12.startPlayback();
            }
        }
    }
    }
}
