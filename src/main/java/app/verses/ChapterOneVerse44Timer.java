/*
 * Waits out its countdown and then does its work in onFinish, ignoring ticks. It creates
 * VerseAudioFragment12's static player from audioUrl if none exists and fills totalDurationView
 * with its length, but only when the given fragment reports a validated network. Playback begins
 * through playAudio when auto-play is on (default true), ChapterOneActivity.currentVerse is 44 and
 * a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse44Timer extends CountDownTimer {
    public final VerseAudioFragment12 fragment;

    public ChapterOneVerse44Timer(VerseAudioFragment12 chapterOneVerse44Fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterOneVerse44Fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called at regular intervals
    }

    @Override
    public void onFinish() {
        // This method is called when the timer is finished

        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        // With no network, neither the player nor auto-play is touched.
        if (isNetworkAvailable) {
            if (VerseAudioFragment12.mediaPlayer == null) {
                VerseAudioFragment12.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment12.audioUrl));
                // When create fails and returns null, the duration stays unset and the null check
                // below keeps playAudio from running.
                if (VerseAudioFragment12.mediaPlayer != null)
                    VerseAudioFragment12.totalDurationView.setText(VerseAudioFragment12.formatTime(VerseAudioFragment12.mediaPlayer.getDuration()));
            }
            if (VerseAudioFragment12.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterOneActivity.currentVerse == 44
                    && VerseAudioFragment12.mediaPlayer != null) {
                VerseAudioFragment12.playAudio();
            }
        }
    }
}
