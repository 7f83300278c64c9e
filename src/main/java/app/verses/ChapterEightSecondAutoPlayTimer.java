/*
 * A countdown that acts only when it runs out, for VerseFragment. If the fragment reports a
 * network, it lazily creates the shared static player from VerseFragment.audioUrl and shows the
 * track length. It then calls startPlayback only when IsAutoPlay (default true) is on,
 * ChapterEightActivity.currentVerse is 26 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightSecondAutoPlayTimer extends CountDownTimer {

    public final VerseFragment fragment;

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused as is, so the duration label is only set here for a
            // newly created one.
            if (VerseFragment.mediaPlayer == null) {
                Uri audioUri = Uri.parse(VerseFragment.audioUrl);
                VerseFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), audioUri);
                if (VerseFragment.mediaPlayer != null)
                    VerseFragment.durationView.setText(VerseFragment.formatTime(VerseFragment.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = VerseFragment.preferences.getBoolean("IsAutoPlay", true);
            // All three checks must pass; creation failure leaves the player null and skips
            // playback.
            if (isAutoPlay)
                if (ChapterEightActivity.currentVerse == 26)
                    if (VerseFragment.mediaPlayer != null)
                        VerseFragment.startPlayback();
        }
    }

    public ChapterEightSecondAutoPlayTimer(VerseFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
}
