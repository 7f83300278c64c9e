/*
 * Shows one verse with its translation in a language chosen from saved preferences, themes the
 * screen from stored background and night-mode settings, and runs a small streaming audio player
 * for that verse. The player, its views, the playing flag and the progress handler are all static,
 * so they are shared by every instance and outlive any one view. Play goes through the button
 * listener or startPlayback, progress runs as a self-reposting loop of updateProgress and
 * progressUpdater, and resetPlayer returns everything to idle. After a reset, prepareAudio must
 * run before the player can start again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * The static view fields are reassigned on each onCreateView, so the static methods always act on
 * the most recently created view.
 */
public class ChapterVersesFragment12 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    public TextView sanskritTextView;
    public TextView englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    public ConstraintLayout chaptersLayout;

    public View rootView;
    /**
     * Tracks the state the button icon shows; it is flipped before the player is started or paused
     * and cleared by resetPlayer.
     */
    public static boolean playing = false;
    public ConstraintLayout playVerseLayout;

    public static SharedPreferences prefs;
    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static String audioUrl;

    /**
     * Created only when no player exists yet; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public static final android.os.Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and false by a successful prepareAudio; while true, the button
     * prepares again before playing and seek touches are ignored.
     */
    private static boolean playerIdle = false;

    /**
     * Builds the view, fills the texts and theme, then either starts the timer or prepares the
     * existing player, and finally wires the play button and seek bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);


        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the activity marks this as the day's verse, its chapter list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);


        orientation = getResources().getConfiguration().orientation;

        // Only the non-landscape layout's label is looked up, which is why every later use of
        // playTextView is guarded by the orientation or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background values 1 to 3 pick their own drawable and player colour, and any other stored
        // value falls to the fourth; night mode overrides all of them.
        int backgroundId = prefs.getInt("Background", 1);

        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundId == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundId == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundId == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage, which updateProgress and the seek listener
        // both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F24.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 both show the Devanagari verse and differ only in translation and label;
        // any other value shows the romanized verse with English text.
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {

            // Landscape gets the verse on one line, portrait gets it broken into four lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("नभ:स्पृशं दीप्तमनेकवर्णं व्यात्ताननं दीप्तविशालनेत्रम् | दृष्ट्वा हि त्वां प्रव्यथितान्तरात्मा धृतिं न विन्दामि शमं च विष्णो ||२४||");
            } else {
                sanskritTextView.setText("नभ:स्पृशं दीप्तमनेकवर्णं\nव्यात्ताननं दीप्तविशालनेत्रम् |\nदृष्ट्वा हि त्वां प्रव्यथितान्तरात्मा\nधृतिं न विन्दामि शमं च विष्णो ||२४||");
            }

            if (selectedLanguage == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("हे सर्वव्यापी विष्णु! कई तेजस्वी वर्णो के साथ आप, आकाश की ओर खुले हुए आपके मुँह और चमकती विशाल आँखों वाले रूप को देखकर मेरा मन डर से परेशान है। इसलिए मैं धैर्य और मानसिक संतुलन बनाए नहीं रख रहा हूं।");
            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("हे सर्वव्यापी विष्णू ! अनेक तेजस्वी वर्णांनी युक्त तुम्ही, आकाशास भिडलेली तुमची उघडलेली मुखे आणि प्रदीप्त विशाल नेत्र असलेले रूप पाहून माझे मन भयाने व्यथित झाले आहे. त्यामुळे मी धैर्य आणि मानसिक संतुलन राखू शकत नाही.");
            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("nabhaḥ-spṛiśhaṁ dīptam aneka-varṇaṁ vyāttānanaṁ dīpta-viśhāla-netram dṛiṣhṭvā hi tvāṁ pravyathitāntar-ātmā dhṛitiṁ na vindāmi śhamaṁ cha viṣhṇo");
            } else {
                sanskritTextView.setText("nabhaḥ-spṛiśhaṁ dīptam aneka-varṇaṁ\nvyāttānanaṁ dīpta-viśhāla-netram\ndṛiṣhṭvā hi tvāṁ pravyathitāntar-ātmā\ndhṛitiṁ na vindāmi śhamaṁ cha viṣhṇo");
            }

            englishTextView.setText("O Lord Vishnu, seeing your form touching the sky, effulgent in many colors, with mouths wide open and enormous blazing eyes, my heart is trembling with fear. I have lost all courage and peace of mind.");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
        }

        // With no player yet, a timer of 2000 ms total and 500 ms ticks is started with this
        // fragment passed in.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenAutoPlay24Timer(ChapterVersesFragment12.this, 2000, 500);
            countDownTimer.start();
        }

        // The player is static, so it can outlive the view. It is prepared again, and auto-play
        // starts only when "IsAutoPlay" (default true) is on and the activity is at verse 24.
        if (mediaPlayer != null) {
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 24) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is allowed offline only to pause audio that is already playing.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // The first tap creates a player from the URL; a player left idle by
                    // resetPlayer is given its source and prepared again instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // If creation returned null, the flag flip is undone so the icon state stays
                    // in step with nothing playing.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flag, while the pause or start below follows the
                    // player's actual state.
                    if (ChapterVersesFragment12.playing) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selected item is advanced and the player
                        // reset, which puts it back to idle for the next tap.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment12.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment12.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment12.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so for 120500 ms at
                            // 25 percent the seek goes to 1205 times 25, which is 30125 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * The snackbar is attached to this fragment's root view, so the fragment passed in must
     * already have built its view.
     */
    public static void showMessage(ChapterVersesFragment12 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and resets a playing player, which also stops the
        // progress loop.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    public static void startPlayback() {

        // The flag is flipped rather than set, so it ends true only when it was false before the
        // call; mediaPlayer must already be prepared.
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Safe to call before any timer exists because of the null check.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // For 3725000 ms this gives 1 hour, 2 minutes and 5 seconds; for 125000 ms it gives 0
        // hours, 2 minutes and 5 seconds.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // The hour part and its colon appear only when hours is above zero, and seconds below 10
        // get a leading "0", as in minutes 2 and seconds 5.
        return AppUtils.concat((hours > 0 ? AppUtils.concat(hours, ":") : ""), minutes, ":", AppUtils.concat(((seconds < 10 ? "0" : "")), seconds));
    }

    /**
     * Intended for a player in the idle state left by resetPlayer, since MediaPlayer accepts a
     * data source only then; prepare blocks until the stream is ready.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        // Removing pending callbacks stops the progress loop so it cannot touch a reset player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Each run first calls updateProgress, which reposts this runnable only while audio is
     * playing, so the loop stops by itself on pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration times 100, so 30000 ms of 120000 ms sets the bar to 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // Reposting every 150 ms keeps the bar and time label moving; progressUpdater calls
            // back into this method to continue.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has a validated internet capability.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                // No active network gives null capabilities, and the result stays false.
                connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception exception) {
            // Any exception while querying the connectivity service also leaves the result false.
            exception.printStackTrace();
        }
        return connected;
    }
}
