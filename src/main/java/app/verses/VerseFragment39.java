/*
 * Shows one verse with its translation in the language and background the user picked, and plays
 * its recitation audio from a URL. onCreateView wires a play button and a seek bar to one
 * MediaPlayer. The player and the views sit in static fields, so autoPlay, onPlaybackComplete,
 * updateProgress and progressUpdater can work without a fragment instance. Playback goes from
 * creation or prepareAudio, to start, to pause, and then to onPlaybackComplete, which resets the
 * player and sets playerIdle so the next play prepares it again. While audio plays, updateProgress
 * and progressUpdater repost each other every 150 ms to move the seek bar and the time text.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment39 extends Fragment {

    public View rootView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackComplete has reset the player. The play button then calls
     * prepareAudio before starting, and the seek listener ignores touches until prepareAudio sets
     * this back to false.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the play/pause icon rather than the player itself. Each accepted tap flips it,
     * autoPlay flips it, and onPlaybackComplete forces it to false.
     */
    public static boolean playing = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    public int orientation;
    /**
     * Created and started only when no player exists yet, and cancelled in onPause.
     */
    public static CountDownTimer timer = null;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar through updateProgress, which reposts this Runnable while audio
     * plays, and then shows the elapsed time. Removing its callbacks from handler ends the loop.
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
     * Holds the keys Background, IsNightMode, SelectLanguage and IsAutoPlay. It is assigned in
     * onCreateView, and the click listener's message lookup relies on that having run.
     */
    public static SharedPreferences prefs;

    // Shows a short message over the fragment's layout
    public static void showMessage(VerseFragment39 fragment, String message) {
        // The Snackbar is anchored to the fragment's chaptersFragmentLayout, so rootView must
        // already be inflated.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        // TextViews
        this.sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        this.englishText = rootView.findViewById(R.id.englishVerseText);

        this.orientation = this.getResources().getConfiguration().orientation;
        // playLabel is looked up only when the orientation is not landscape. Every later use
        // checks the orientation or null before touching it.
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        this.playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        this.playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        // ConstraintLayouts
        this.chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = prefs.getInt("Background", 1);

        // Night mode takes precedence over the chosen background. Backgrounds 1 to 3 each get
        // their own drawable and player colour, and any other value, including 4, falls through to
        // back_4.
        if (prefs.getBoolean("IsNightMode", false)) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_5);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_1);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_2);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_3);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorThree));
        } else {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_4);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorFour));
        }

        // Progress runs from 0 to 100 as a percentage of the track, which matches both
        // updateProgress and the seek calculation.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F36.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        this.orientation = this.getResources().getConfiguration().orientation;
        // Verse Text
        String sanskrit, english;
        // Values 1 and 2 show the Devanagari verse with their own Devanagari translation and play
        // label. Any other value shows the romanised verse with the English translation. Landscape
        // puts each half-verse on one line, and portrait splits it across extra lines.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "अर्जुन उवाच |\n" +
                        "स्थाने हृषीकेश तव प्रकीर्त्या जगत्प्रहृष्यत्यनुरज्यते च | " +
                        "रक्षांसि भीतानि दिशो द्रवन्ति सर्वे नमस्यन्ति च सिद्धसङ्घा: ||३६||";
            } else {
                sanskrit = "अर्जुन उवाच |\n" +
                        "स्थाने हृषीकेश तव प्रकीर्त्या\nजगत्प्रहृष्यत्यनुरज्यते च |\n" +
                        "रक्षांसि भीतानि दिशो द्रवन्ति\nसर्वे नमस्यन्ति च सिद्धसङ्घा: ||३६||";
            }
            sanskritText.setText(sanskrit);

            if (language == 1) {
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                english = "अर्जुन ने कहा, हे हृषीकेश ! पूरी दुनिया आपका नाम सुनकर आनन्दित होती है और सभी लोग आपसे जुड़ जाते हैं। यदि सिद्ध पुरुष आपको नमस्कार करते हैं फिर भी राक्षस भय से इधर-उधर भाग रहे हैं। यह सब ठीकही घट रहा है।";
                englishText.setText(english);
            } else {
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                english = "अर्जुन म्हणाला, हे हृषीकेश ! तुमच्या नामश्रवणाने संपूर्ण जगत हर्षोल्हासित होते आणि सर्व लोक तुमच्यावर अनुरक्त होतात. सिद्ध पुरुष जरी तुम्हाला नमस्कार करीत असले तरी राक्षस भयभीत होऊन इतस्ततः पळत आहेत. हे सर्व योग्यच घडत  आहे.";
                englishText.setText(english);
            }
        } else {
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "arjuna uvācha\n" +
                        "sthāne hṛiṣhīkeśha tava prakīrtyā jagat prahṛiṣhyaty anurajyate cha " +
                        "rakṣhānsi bhītāni diśho dravanti sarve namasyanti cha siddha-saṅghāḥ";
            } else {
                sanskrit = "arjuna uvācha\n" +
                        "sthāne hṛiṣhīkeśha tava prakīrtyā\njagat prahṛiṣhyaty anurajyate cha\n" +
                        "rakṣhānsi bhītāni diśho dravanti\nsarve namasyanti cha siddha-saṅghāḥ";
            }
            sanskritText.setText(sanskrit);
            english = "Arjun said: O Master of the senses, it is but apt that the universe rejoices in giving you praise and is enamored by You. Demons flee fearfully from you in all directions and the hosts of perfected saints bow to you.";
            englishText.setText(english);
        }

        // Without a player yet, a ProgressTimer is started with 2000 and 500 and kept in timer so
        // onPause can cancel it.
        if (mediaPlayer == null) {
            timer = new ProgressTimer(this, 2000, 500);
            timer.start();
        }

        // A player left in the static field by an earlier visit gets prepareAudio. Any failure
        // there is printed and swallowed, and the duration is shown from whatever state the player
        // is in.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on and only fires when ChapterElevenActivity.currentVerse is
            // 36.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 36) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is accepted with a validated network, or without one if the player is
                // already playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists. If creation then fails, the
                    // flip is undone below so the icon state stays consistent.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when it cannot load the URL, so the tap ends
                    // here with the flag restored.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state decides the action here, not the playing flag.
                    // Pausing first removes pending progressUpdater runs, and starting kicks off
                    // the 150 ms update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Start the media player
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set an OnCompletionListener to detect when the playback has finished
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    String msg;
                    // Language 1 and 2 get their own Devanagari message, and any other value gets
                    // English.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        msg = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (language == 2) {
                        msg = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        msg = "Please Connect to Internet..";
                    }
                    showMessage(VerseFragment39.this, msg);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when no player exists or it has been reset and not yet
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calculate the new playback position
                            int seekTo = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            // Seek to the selected position
                            mediaPlayer.seekTo(seekTo);
                            // Update the progress text view
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // stop the countdown timer
        if (timer != null) {
            // timer exists only if this fragment was created with no player.
            timer.cancel();
        }

        // stop the verse audio if it is playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the player without a network check or a null check. Callers must have a prepared
     * mediaPlayer, as onCreateView does after prepareAudio. It attaches the same completion
     * listener as the play button, which advances MainActivity.selectedItem.
     */
    public static void autoPlay() {
        // Toggle the playing state and start playback
        playing = !playing;

        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start the media player
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Set an OnCompletionListener to detect when the playback has finished
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    // Helper function to format time in milliseconds as [H:]M:SS
    public static String formatTime(long millis) {
        // For 3725000 ms this gives hours 1, minutes 125000 / 60000 = 2 and seconds 5, producing
        // "1:2:05". For 65000 ms the hour part is dropped and the result is "1:05".
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        String h = hours > 0 ? hours + ":" : "";
        String m = minutes + ":";
        String s = seconds < 10 ? "0" + seconds : "" + seconds;

        return h + m + s;
    }

    /**
     * Loads audioUrl into the existing player and prepares it synchronously on the calling thread.
     * On success it clears playerIdle and rewinds the bar. On any exception the trace is printed
     * and playerIdle keeps its previous value.
     */
    public static void prepareAudio()  {
        try {
            // Prepare the media player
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
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Percentage of the track played. For example, 30000 ms of 120000 ms gives 25. The repost
     * happens only while playing, so the loop ends by itself once playback stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the network only when its capabilities report it as validated. A null capabilities
     * result or any exception, such as a null context, leaves the result false.
     */
    public boolean isNetworkAvailable(Context ctx) {
        boolean has = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                has = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return has;
    }
}
