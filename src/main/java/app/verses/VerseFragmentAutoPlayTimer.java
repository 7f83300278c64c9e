/*
 * When its countdown finishes, this timer gets VersePlayerFragment167's shared static MediaPlayer
 * ready and hands off to the fragment's autoPlay for verse 18 of chapter six. It ignores ticks and
 * does nothing without a network.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class VerseFragmentAutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment167 fragment;


    public VerseFragmentAutoPlayTimer(VersePlayerFragment167 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(this.fragment.isNetworkAvailable(this.fragment.getContext())){
            if (VersePlayerFragment167.mediaPlayer == null) {
                // The player is created only if none exists. When create returns null, the
                // duration text is left untouched.
                VersePlayerFragment167.mediaPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(VersePlayerFragment167.audioUrl));
                if (VersePlayerFragment167.mediaPlayer != null)
                    VersePlayerFragment167.totalDurationView.setText(VersePlayerFragment167.formatTime(VersePlayerFragment167.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VersePlayerFragment167.preferences.getBoolean("IsAutoPlay", true);
            // autoPlay starts the player directly, so the null check here keeps it from being
            // handed an absent player. The verse check cancels auto play once the user has moved
            // away from verse 18.
            if (isAutoPlay && ChapterSixActivity.currentVerse == 18 && VersePlayerFragment167.mediaPlayer != null){
                VersePlayerFragment167.autoPlay();
            }
        }
    }
}
