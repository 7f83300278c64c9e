/*
 * Runs once when the countdown ends: it creates VersePlayerFragment177's shared static player if
 * there is none, shows its total length, and may start playback. The fragment is used only for the
 * network check and getContext. The player, audio address, durationView and preferences are static
 * on that class, so a player from an earlier run is reused. A failed create leaves the field null
 * for the next attempt.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFourteenVerse8Timer extends CountDownTimer {

    /**
     * Read only for its Context and network availability.
     */
    public final VersePlayerFragment177 fragment;

    public ChapterFourteenVerse8Timer(VersePlayerFragment177 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment177.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment177.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment177.audioUrl));
                if (VersePlayerFragment177.mediaPlayer != null) {
                    VersePlayerFragment177.durationView.setText(VersePlayerFragment177.formatTime(VersePlayerFragment177.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VersePlayerFragment177.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 8; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 8 && VersePlayerFragment177.mediaPlayer != null) {
                // Called only when the tab shows verse 8 at the moment the delay ends.
                VersePlayerFragment177.startPlayback();
            }
        }
    }
}
