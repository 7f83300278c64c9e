/*
 * Once the countdown finishes and the fragment's isNetworkAvailable check passes, this class
 * creates ChapterVersesFragment221's shared static player from audioUrl unless one already exists.
 * It writes the player's duration into durationText and calls startAutoPlay if the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer12 extends CountDownTimer {

    /**
     * Kept only for its context and network check; the player and views are reached through static
     * fields.
     */
    public final ChapterVersesFragment221 fragment;

    public ChapterElevenAutoPlayTimer12(ChapterVersesFragment221 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // An existing player is reused, so a player built earlier is neither recreated nor
            // re-labelled here.
            if (ChapterVersesFragment221.mediaPlayer == null) {
                ChapterVersesFragment221.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment221.audioUrl));
                if (ChapterVersesFragment221.mediaPlayer != null) {
                    ChapterVersesFragment221.durationText.setText(ChapterVersesFragment221.formatTime(ChapterVersesFragment221.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = ChapterVersesFragment221.preferences.getBoolean("IsAutoPlay", true);
            // Plays only while currentVerse is 12 and the autoplay setting is on or unset.
            if (autoPlay && ChapterElevenActivity.currentVerse == 12 && ChapterVersesFragment221.mediaPlayer != null) {
                ChapterVersesFragment221.startAutoPlay();
            }
        }
    }
}
