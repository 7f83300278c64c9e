/*
 * Shows one verse and its translation in the language saved in shared preferences, themes the
 * screen from stored background settings, and drives one audio player for the verse recording. The
 * player, most views, the progress handler and the playing flag are static, so the static helpers
 * (startPlayback, playFromStart, pausePlayback, cancelTimer) act on whatever views the latest
 * onCreateView bound. They dereference playButton, seekBar and the time views, so onCreateView
 * must have run first. While audio plays, progress loops through updateProgress and
 * progressRunnable every 150 ms, and onPlaybackComplete resets the player to idle, so playing
 * again needs prepareAudio first.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VerseFragment55 extends Fragment {

    /**
     * These views are rebound on every onCreateView so the static helpers can reach them.
     * playLabelView is looked up only outside landscape, so it can be null or still hold an
     * earlier view; every use checks it for null.
     */
    public static TextView currentTimeView, totalDurationView, playLabelView;
    public TextView sanskritTextView, englishTextView;
    public static SeekBar seekBar;
    public static Button playButton;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after the player is reset, and false once prepareAudio
     * succeeds. The play button and the seek bar read it so they never seek or start a player that
     * has no data source.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public ConstraintLayout backgroundLayout, playerLayout;
    public static SharedPreferences prefs;
    public final static Handler handler = new Handler();
    public int orientation;

    /**
     * updateProgress posts this runnable again only while the player is playing, so the loop ends
     * by itself once playback pauses or completes.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Toggled by the play button and startPlayback; it decides which icon and label state is
     * shown, while the actual start or pause follows the player's own state.
     */
    public static boolean isPlayingVerse = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is anchored on the background layout of the given fragment's view, so that
     * fragment's rootView must already be inflated.
     */
    public static void showMessage(VerseFragment55 verse55, String message) {
        Snackbar snackbar = Snackbar.make(verse55.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        this.rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When today's verse is shown, the chapter list behind it is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        this.sanskritTextView = this.rootView.findViewById(R.id.sanskritVerseText);
        this.englishTextView = this.rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape the label is not looked up, so playLabelView keeps its previous value.
        if (orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = this.rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = this.rootView.findViewById(R.id.currentTime);
        totalDurationView = this.rootView.findViewById(R.id.totalDuration);
        seekBar = this.rootView.findViewById(R.id.playSeekBar);
        playButton = this.rootView.findViewById(R.id.playVerseButton);
        playerLayout = this.rootView.findViewById(R.id.playVerseLayout);
        playerLayout = this.rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = this.rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = this.requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the chosen background. Values 1, 2 and 3 pick matching drawables
        // and player colours; any other value falls through to the fourth set.
        int background = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);

        if (isNightMode)
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(background == 1)
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(background == 2)
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(background == 3)
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent; updateProgress and the seek handler both scale by 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F61.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Set the text based on orientation
        orientation = this.getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the Devanagari verse and differ only in the play label and
        // translation; any other value shows the transliterated verse with English text.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language != 1 && language != 2) {
            if (orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
            if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape joins the two verse lines with a space, portrait breaks them with a
                // newline.
                this.sanskritTextView.setText("tāni sarvāṇi sanyamya yukta āsīta mat-paraḥ " +
                        "vaśhe hi yasyendriyāṇi tasya prajñā pratiṣhṭhitā");
            } else {
                this.sanskritTextView.setText("tāni sarvāṇi sanyamya yukta āsīta mat-paraḥ\n" +
                        "vaśhe hi yasyendriyāṇi tasya prajñā pratiṣhṭhitā");
            }
            this.englishTextView.setText("They are established in perfect knowledge, who subdue their senses and keep their minds ever absorbed in me.");
        } else {

            if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("तानि सर्वाणि संयम्य युक्त आसीत मत्पर: | वशे हि यस्येन्द्रियाणि तस्य प्रज्ञा प्रतिष्ठिता||६१||");
            } else {
                sanskritTextView.setText("तानि सर्वाणि संयम्य युक्त आसीत मत्पर: |\nवशे हि यस्येन्द्रियाणि तस्य प्रज्ञा प्रतिष्ठिता||६१||");
            }
            if (language == 1) {
                if (orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("जो इंद्रियों को पूरी तरह से वश में कर लेता है और अपनी भावनाओं को दृढ़ता से मुझमें स्थिर कर लेता है उसे स्थिर बुद्धि का व्यक्ति कहा जाता है।");

            } else {
                if (orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("जो इंद्रियांना पूर्णपणे वश करून त्यांचे संयमन करतो आणि आपली भावना माझ्यामध्ये दृढपणे स्थिर करतो त्याला स्थिर बुद्धियुक्त मनुष्य असे म्हटले जाते.");
            }
        }

        // With no player yet, this fragment is handed to a timer built with 2000 and 500 and
        // started; onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlayTimer61(this, 2000, 500);
            countDownTimer.start();
        }

        // A player surviving from an earlier view is reloaded here, which also resets the bar
        // before the duration is shown.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Playback starts here only when autoplay is on (default true) and currentVerse is
            // 61.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 61) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click goes ahead with a validated network, or without one if audio is
                // already playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before the player is checked and flips back if no player
                    // could be made, leaving the icon state unchanged.
                    isPlayingVerse = !isPlayingVerse;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlayingVerse = !isPlayingVerse;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlayingVerse) {
                        if (playLabelView != null)
                        {
                            playLabelView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null)
                        {
                            playLabelView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing also removes the pending progress callback, so the bar and time
                    // freeze where playback stopped.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress(); // Start updating seek bar
                    }
                    // The listener is installed again on each click; on completion it advances
                    // MainActivity.selectedItem and then resets the player.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // The shared selectedItem advances only on natural completion.
                                // onPause() resets playback without advancing it.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Without a connection, only a message in the saved language is shown and the
                    // player is left untouched.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VerseFragment55.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VerseFragment55.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment55.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 200000 ms track at progress 37, (200000 / 100) * 37 = 74000
                            // ms, shown as 1:14. The integer division drops the remainder, so with
                            // a 1999 ms track, progress 100 seeks to 1900 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing player is reset through onPlaybackComplete, which leaves it idle. A paused
        // player keeps its state and position.
        cancelTimer();
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be prepared. It shows the pause icon, starts the player, begins the
     * progress loop and installs a completion listener that advances MainActivity.selectedItem
     * before resetting.
     */
    public static void startPlayback() {
        isPlayingVerse = !isPlayingVerse;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress(); // Start updating seek bar
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when the arrow flag is set and a player exists and is not playing: it reloads the
     * source, rewinds to zero and starts.
     */
    public static void playFromStart(boolean isArrowClicked) {
        if (isArrowClicked) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        // The timer exists only if onCreateView found no player, hence the null check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike onPlaybackComplete, this keeps the player prepared and at its position, so the next
     * start resumes.
     */
    public static void pausePlayback() {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            mediaPlayer.pause();
            isPlayingVerse = false;
            if (playLabelView != null) {
                playLabelView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // For 3725000 ms: hours 1, minutes 125000 / 60000 = 2, seconds 5000 / 1000 = 5, giving
        // "1:2:05". For 65000 ms the hour part is dropped, giving "1:05".
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);

        String hoursString = hours > 0 ? hours + ":" : "";
        // For less than 10 minutes, one digit for minutes
        String minutesString = minutes + ":";

        // For less than 10 seconds, add a leading zero
        String secondsString = (seconds < 10 ? "0" : "") + seconds;

        return hoursString + minutesString + secondsString;
    }

    /**
     * The bar is reset after loading. Any exception is only printed, so the player may stay
     * unprepared.
     */
    public static void prepareAudio() {
        try {
            // prepare runs synchronously and blocks the calling thread while the URL loads. If it
            // throws, playerIdle keeps its old value and the bar is not reset.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset drops the data source, so the player must go through prepareAudio before it can
        // start again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlayingVerse = false;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) returns.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // For position 30000 of 120000 ms this gives 25.0, so the bar shows 25. The float cast
            // keeps the division from truncating to zero.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150); // Update every 150ms
        }
    }

    /**
     * Counts a network only when the system reports it validated. Any exception, such as a null
     * context from a detached fragment, is printed and yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(
                            connectivityManager.getActiveNetwork());
            if (networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                hasInternet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternet;
    }
}
