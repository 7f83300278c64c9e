/*
 * Shows one verse, with its text and translation chosen by a saved language setting and by screen
 * orientation, and plays its recited audio from a remote URL through a single MediaPlayer. The
 * player, its views, the playing flag and the handler are static, so the auto-play timer, the
 * completion listener and the progress loop can drive the screen without an instance. onCreateView
 * binds the views, applies the saved background and fills in the text. It then either starts a
 * countdown timer when no player exists yet, or re-prepares the existing player and may auto-play.
 * The play button toggles playback, while updateProgress and progressUpdater re-post each other to
 * move the seek bar. onPlaybackCompleted resets the player to idle, and prepareAudio must undo
 * that before the next start.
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

public class VersePlayerFragment171 extends Fragment {

    /**
     * These views are static and are overwritten each time onCreateView runs, so the static
     * methods always act on the views of the most recently created instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;

    public static SharedPreferences preferences;
    /**
     * Toggled rather than set by the play button and autoPlay, and forced to false by
     * onPlaybackCompleted; the play or pause icon follows this flag.
     */
    public static boolean isAudioPlaying = false;
    /**
     * Stays null until the first play click creates it; after a reset it stays non-null but holds
     * no data source.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player, meaning prepareAudio must run before it
     * can start or seek; the seek bar listener ignores touches while this is true.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * The no-argument Handler binds to the looper of the thread that initialises the class;
     * progressUpdater callbacks are posted and removed here.
     */
    public static final Handler handler = new Handler();
    public View rootView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public ConstraintLayout playVerseLayout , fragmentLayout;
    public int orientation;

    /**
     * Created only when no player exists yet; cancelTimer stops it when the fragment pauses.
     */
    public static CountDownTimer countdownTimer = null;

    /**
     * Anchors the snackbar inside rootView, so it only works after onCreateView has inflated the
     * layout.
     */
    public static void showMessage(VersePlayerFragment171 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this fragment's name in shared MainActivity state, and hides the chapter list
        // when isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait; in landscape the static field keeps whatever
        // an earlier instance left there, which is why later uses check the orientation or null
        // first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored statically because the auto-play check below reads it through the class name.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1 to 3 pick the matching drawable and player colour, and any other value, e.g. 7,
        // falls through to back_4; night mode overrides all of them.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (background == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (background == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {

                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }



        // A maximum of 100 makes progress a percentage, the scale that both updateProgress and the
        // seek listener assume.
        seekBar.setMax(100);




        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterEleven%2F38.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in the translation and play
        // label; any other value shows the romanised verse with the English translation.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape joins the four lines into one, while portrait breaks them with newlines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("त्वमादिदेव: पुरुष: पुराणस्- " +
                        "त्वमस्य विश्वस्य परं निधानम् | " +
                        "वेत्तासि वेद्यं च परं च धाम " +
                        "त्वया ततं विश्वमनन्तरूप ||३८||");
            }
            else sanskritText.setText("त्वमादिदेव: पुरुष: पुराणस्-\n" +
                    "त्वमस्य विश्वस्य परं निधानम् |\n" +
                    "वेत्तासि वेद्यं च परं च धाम\n" +
                    "त्वया ततं विश्वमनन्तरूप ||३८||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");

                }
                englishText.setText("आप आदिपुरुष भगवान, प्राचीन, आप इस व्यक्त प्राकृतिक दुनिया की एकमात्र आश्रय हैं। आप सर्वज्ञ हैं और जो जो ज्ञेय है वह सब आप ही हैं। हे अनंतरूपा ! आपने ही संपूर्ण भौतिक सृष्टि को व्याप्त किया है।") ;

            } else  {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("तुम्ही आदिपुरुष भगवान, पुरातन, या व्यक्त प्राकृतिक जगताचे एकमात्र आश्रयस्थान आहात. तुम्ही सर्वज्ञ आहात आणि जे जे ज्ञेय आहे ते सर्व तुम्हीच आहात. तुम्ही त्रिगुणातीत असे परम आश्रयस्थान आहात. हे अनंतरूपा ! तुम्हीच ही संपूर्ण भौतिक सृष्टी व्यापली आहे.");
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tvam ādi-devaḥ puruṣhaḥ purāṇas tvam asya viśhvasya paraṁ nidhānam vettāsi vedyaṁ cha paraṁ cha dhāma tvayā tataṁ viśhvam ananta-rūpa");
            }
            else {
                sanskritText.setText("tvam ādi-devaḥ puruṣhaḥ purāṇas\n" +
                        "tvam asya viśhvasya paraṁ nidhānam\n" +
                        "vettāsi vedyaṁ cha paraṁ cha dhāma\n" +
                        "tvayā tataṁ viśhvam ananta-rūpa");
            }
            englishText.setText("You are the primeval God and the original Divine Personality; you are the sole resting place of this universe. You are both the knower and the object of knowledge; you are the Supreme Abode. O possessor of infinite forms, you alone pervade the entire universe.");
        }

        // With no player yet, a timer is built with this fragment, a 2000 ms total and a 500 ms
        // tick.
        if (mediaPlayer == null) {
            countdownTimer = new AutoPlayTimerChap11Ver38(this, 2000, 500);
            countdownTimer.start();
        }
        // An existing player was left by an earlier instance, so it is given the URL again and
        // prepared before its duration is read.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play runs only when the IsAutoPlay setting (default true) is on and the
            // activity's current verse is 38.
            if (VersePlayerFragment171.preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 38) {
                autoPlay();
            }

        }


        playButton.setOnClickListener(new android.view.View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(android.view.View v) {

                boolean isConnected = isNetworkAvailable(getContext());

                // A click is accepted with a validated network, or offline while audio is playing,
                // so that pausing still works without a connection.
                if (isConnected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player work; if MediaPlayer.create returns
                    // null, it is flipped back below so the icon and flag stay in step.
                    isAudioPlaying = !isAudioPlaying;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl)); // Initialize MediaPlayer with the verse audio URL
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isAudioPlaying = !isAudioPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the flag, while the player itself is toggled separately
                    // below according to its actual state.
                    if (isAudioPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause); // Change button background to pause icon
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play); // Change button background to play icon
                    }

                    // Pausing removes the pending progress callback so the loop stops; starting
                    // calls updateProgress, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Attached on every click; at the end of playback it advances
                        // MainActivity.selectedItem and returns the player and views to the idle
                        // state.
                        mediaPlayer.setOnCompletionListener(mp -> {
                            MainActivity.selectedItem++;
                            onPlaybackCompleted(mp);
                        });
                    }
                } else {

                    // With no usable network, the message language follows the same setting as the
                    // verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment171.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment171.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment171.this, "Please Connect to Internet..");


                    }

                }
            }
        });

                seekBar.setOnTouchListener(new android.view.View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(android.view.View v, MotionEvent event) {
                        // Touches are ignored without a player or while it is idle, because a
                        // reset player has no media to seek in.
                        if (mediaPlayer != null && !playerIdle) {
                            SeekBar seekBar1 = (SeekBar) v;

                            // The bar moves its progress after this listener returns, so the seek runs
                            // once that has happened.
                            seekBar1.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Get the total duration of the media player
                                    int totalDuration = mediaPlayer.getDuration();

                                    // Calculate the seek position based on the seek bar progress
                                    int seekPosition = totalDuration / 100 * seekBar1.getProgress();

                                    // Seek to the desired position in the media player
                                    mediaPlayer.seekTo(seekPosition);

                                    // Update the current time text
                                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                                }
                            });
                        }
                        // Returning false lets the SeekBar handle the touch itself and move its
                        // thumb.
                        return false;
                    }
                });
                return rootView;



    }

    /**
     * Each run calls updateProgress, which re-posts this runnable after 150 ms only while playing,
     * so the loop ends by itself when playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            // Update the current time text while the audio is playing
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };



    /**
     * Expects a prepared, non-null player and a false flag, as onCreateView leaves them after
     * prepareAudio; it flips the flag to true and starts playback and the progress loop.
     */
    public static void autoPlay() {
        isAudioPlaying = !isAudioPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause); // Change button background to pause icon
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackCompleted(mp);
            });
        }
    }


    /**
     * Stops the pending auto-play timer if one was created.
     */
    public static void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero and minutes are not padded, e.g. 3,725,000 ms gives 1, 2 and
     * 5, so "1:2:05", 65,000 ms gives "1:05" and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int seconds = (int) ((milliseconds / 1000) % 60);

        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;

        return time;
    }

    /**
     * The seek bar is reset last, so it keeps its value when preparing fails.
     */
    public static void prepareAudio() {
        // setDataSource is only valid on a player in the idle state; on any failure the exception
        // is printed, playerIdle stays as it was, and the player is left unprepared.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The base fragment is paused before the timer is cancelled and any playing audio is stopped.
        super.onPause();
        cancelTimer();
        // Only a playing player is reset; a paused one stays prepared at its current position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }


    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset clears the data source, so playerIdle records that prepareAudio is needed before
        // the next start, and removing the callback ends the progress loop.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isAudioPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play); // Change button background to play icon
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {

        // When not playing nothing is re-posted, which is what ends the update loop.
        if (mediaPlayer.isPlaying()) {

            SeekBar seekBar1 = seekBar;

            // Float division keeps the fraction, e.g. 30,000 ms into a 120,000 ms track gives 0.25
            // * 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar1.setProgress(progress);

            handler.postDelayed(progressUpdater, 150);


        }
    }

    /**
     * Returns true only for a network with the VALIDATED capability, so a network that is
     * connected but cannot reach the internet counts as unavailable; no active network gives null
     * capabilities and false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            isNetworkAvailable = ((capabilities != null) &&
                    (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;

    }





}
