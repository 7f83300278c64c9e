/*
 * Shows a single verse in the chosen language and plays its audio from a remote URL through one
 * static MediaPlayer, which the static helper methods share. onCreateView binds the views, applies
 * a background theme from SharedPreferences and fills in the verse text. It then either starts a
 * countdown timer when no player exists yet, or prepares the existing player and may auto-play.
 * Playback moves between created, prepared, playing and reset states: onPlaybackComplete resets
 * the player and sets playerIdle, so the next play must call prepareAudio first. While playing,
 * progressUpdater re-posts itself every 150 ms to move the seek bar and the time label.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment208 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static SharedPreferences prefs;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false again once prepareAudio succeeds.
     * While true, a tap on play prepares the player first and touches on the seek bar are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress, which posts this runnable again only while the player is
     * playing, so the loop ends by itself once playback pauses or stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Holds the play or pause state the button shows. It is flipped on each handled tap, and
     * playVerse flips it too, so it assumes the state was false before.
     */
    public static boolean playing = false;
    public int orientation;
    /**
     * Set only when onCreateView finds no player. cancelTimer checks it for null because it may
     * never have been created.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Needs rootView, which onCreateView sets, so it only works once the view is inflated.
     */
    public static void showMessage(ChapterVersesFragment208 chapterVerse, String message){
        Snackbar.make(chapterVerse.rootView.findViewById(R.id.chaptersFragmentLayout),
                message, Snackbar.LENGTH_SHORT)
                .show();
    }
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,
                container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playText is not looked up, which is why every later use of it is guarded by
        // a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The default is 1. Any stored value other than 1, 2 or 3 falls through to back_4, and
        // night mode overrides the stored number.
        int backNo = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backNo == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backNo == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backNo == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent from 0 to 100. updateProgress and the touch seek both convert
        // to and from milliseconds on this scale.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/" +
                "v0/b/YOUR_PROJECT_ID.appspot.com/o/" +
                "ChapterEight%2F25.mp3?alt=media&token=" +
                "YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with a Hindi or Marathi gloss, and any other
        // value shows the transliteration with English. For example, a stored 3 goes to the else
        // branch.
        int chooseLanguage = prefs.getInt("SelectLanguage", 1);
        if (chooseLanguage == 1 || chooseLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("धूमो रात्रिस्तथा कृष्ण: षण्मासा दक्षिणायनम् | तत्र चान्द्रमसं ज्योतिर्योगी प्राप्य निवर्तते ||२५||");
                if (chooseLanguage == 1) {
                    englishText.setText("धुआँ, रात कृष्णपक्ष या दक्षिणायन में जो योगी की मृत्यु हो जाती है वह चंद्रलोक को प्राप्त करता है, लेकिन वह लौट आता है।");
                } else {
                    englishText.setText("धूर, रात्र कृष्णपक्ष किंवा दक्षिणायनामध्ये जो योगी मरण पावतो तो चंद्रलोकाची प्राप्ती करतो, परंतु तो पुन्हा परत येतो. ");
                }

            } else {
                // Portrait breaks the verse into two lines with a newline and also sets playText,
                // which exists only in this orientation.
                sanskritText.setText("धूमो रात्रिस्तथा कृष्ण: षण्मासा दक्षिणायनम् |\nतत्र चान्द्रमसं ज्योतिर्योगी प्राप्य निवर्तते ||२५||");
                if (chooseLanguage == 1) {
                    playText.setText("इस श्लोक को सुनें");
                    englishText.setText("धुआँ, रात कृष्णपक्ष या दक्षिणायन में जो योगी की मृत्यु हो जाती है वह चंद्रलोक को प्राप्त करता है, लेकिन वह लौट आता है।");
                } else {
                    playText.setText("हा श्लोक ऐका");
                    englishText.setText("धूर, रात्र कृष्णपक्ष किंवा दक्षिणायनामध्ये जो योगी मरण पावतो तो चंद्रलोकाची प्राप्ती करतो, परंतु तो पुन्हा परत येतो. ");
                }
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                englishText.setText("The practitioners of Vedic rituals, who pass away " +
                        "during the six months of the sun’s southern course, " +
                        "the dark fortnight of the moon, the time of smoke, " +
                        "the night, attain the celestial abodes. After enjoying " +
                        "celestial pleasures, they again return to the earth. ");
                sanskritText.setText("dhūmo rātris tathā kṛiṣhṇaḥ ṣhaṇ-māsā dakṣhiṇāyanam " +
                        "tatra chāndramasaṁ jyotir yogī prāpya nivartate");
            } else {
                playText.setText("Play This Verse");
                englishText.setText("The practitioners of Vedic rituals, who pass away " +
                        "during the six months of the sun’s southern course, " +
                        "the dark fortnight of the moon, the time of smoke, " +
                        "the night, attain the celestial abodes. After enjoying " +
                        "celestial pleasures, they again return to the earth. ");
                sanskritText.setText("dhūmo rātris tathā kṛiṣhṇaḥ ṣhaṇ-māsā dakṣhiṇāyanam\n" +
                        "tatra chāndramasaṁ jyotir yogī prāpya nivartate");
            }
        }
        // The timer is started only when no player exists yet. onPause cancels it through cancelTimer.
        if(mediaPlayer == null) {
            // The timer is built with this fragment and the values 2000 and 500.
            countDownTimer = new ChapterEightSecondAutoPlayTimer3(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier verse is prepared with this verse's URL here, so its
        // duration can be shown at once.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play runs only if the preference is on (default true) and currentVerse is 25.
            if (prefs.getBoolean("IsAutoPlay", true)
                    && ChapterEightActivity.currentVerse == 25)
                playVerse();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is handled when a validated network exists or audio is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped before the player exists, so the null check below has to
                    // flip it back when creation fails.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first tap creates the player from the URL. Later taps go through
                        // prepareAudio only after a reset, which sets the source again.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null when it cannot create the player. This
                    // restores playing and leaves the controls as they were.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Calculate and display the total duration of the audio.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The choice between pause and start follows the player's real state, not the
                    // playing flag.
                    if (mediaPlayer.isPlaying()) {
                        // If the audio is playing, pause it.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // Each tap sets the listener again, replacing the earlier one. On completion
                    // MainActivity.selectedItem goes up by one before the controls are reset.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                } else {
                    int chooseLanguage = prefs.getInt("SelectLanguage", 1);
                    if (chooseLanguage == 1)
                        ChapterVersesFragment208.showMessage(ChapterVersesFragment208.this,
                                "कृपया इंटरनेट से कनेक्ट करें");
                    else if (chooseLanguage == 2)
                        ChapterVersesFragment208.showMessage(ChapterVersesFragment208.this,
                                "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        ChapterVersesFragment208.showMessage(ChapterVersesFragment208.this,
                                "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) { // Seek to the new position.
                // The touch is ignored when there is no player or it has been reset and not
                // prepared, because a seek needs a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division happens first. With a duration of 95,432 ms and
                            // progress 40, this gives 954 × 40 = 38,160 ms, slightly short of the
                            // exact 40%.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so the SeekBar still drags its
                // thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending auto-play timer and, if audio is playing, resets the player so it
        // does not keep playing after the fragment leaves the screen. The next play then goes
        // through prepareAudio.
        cancelTimer();
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
    }

    /**
     * Requires a prepared, non-null player. It starts playback, kicks off the progress loop and
     * sets the same completion handling as the play button.
     */
    public static void playVerse() {
        playing = !playing;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }

    /**
     * Acts only when b is true and an existing player is not playing. It prepares before
     * rewinding to 0 and starting again.
     */
    public static void resetAndPlay(boolean b) {
        if(b) {
            if (mediaPlayer != null)
                if (!mediaPlayer.isPlaying()) {
                    // prepareAudio runs before the seek, because a seek needs a prepared player.
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    playVerse();
                }
        }
    }

    /**
     * Both onPause and other callers can stop the auto-play countdown through this method.
     */
    public static void cancelTimer(){
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless the player is playing. A progressUpdater post already queued still runs
     * once, then updateProgress sees the pause and stops re-posting.
     */
    public static void pauseVerse() {
        if(mediaPlayer != null)
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playText != null)
                    playText.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
    }

    /**
     * Hours appear only when nonzero, minutes are not padded, and seconds always have two digits.
     * For example, 65,000 gives "1:05", 3,725,000 gives "1:2:05" and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String format = hours > 0 ? hours + ":" : "";
        format += minutes + ":";
        format += seconds < 10 ? "0" + seconds : seconds + "";
        return format;
    }

    /**
     * Sets the source and prepares synchronously, then clears the bar. Any exception is only
     * printed, so the player may stay unprepared.
     */
    public static void prepareAudio() {
        try {
            // audioUrl has to be set before this call. The URL is streamed, and prepare blocks
            // until the source is ready or fails.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when both calls succeed, so after an exception playerIdle keeps its old
            // value.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Resets the player and the playback controls.
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state, where it needs a new data source. playerIdle
        // records this so the next play calls prepareAudio.
        mp.reset();
        playerIdle = true;
        // Removes any queued progress update, so the bar is not moved again after it is cleared.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Needs a non-null player. When the player is not playing, it does nothing and schedules
     * nothing.
     */
    public static void updateProgress() {
        // Update the SeekBar while playing
        if (mediaPlayer.isPlaying()) {
            float currentPrg = mediaPlayer.getCurrentPosition();
            float maxDur = mediaPlayer.getDuration();
            // The division is done in float so that short positions do not truncate to 0. For
            // example, 30,000 ms of 120,000 ms gives 0.25 × 100 = 25.
            int notPrg = (int) (currentPrg / maxDur * 100);
            playSeekBar.setProgress(notPrg);
            // Run progressUpdater again after 150 milliseconds.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only for an active network that Android has validated, so a connection with no
     * working internet counts as unavailable.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean network = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities capabilities;
            capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // A missing capabilities object counts as no network.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                network = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return network;
    }
}
