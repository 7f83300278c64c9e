/*
 * Shows one verse with its translation and plays its audio from a remote address through one
 * static MediaPlayer that the static helpers share. onCreateView sets the background from saved
 * preferences and fills the texts by language and orientation. It then either starts an auto-play
 * timer when no player exists yet, or prepares the existing player and may start it at once. The
 * play button toggles the playing flag and the player, while updateProgress and progressUpdater
 * repost each other every 150 ms to move the seek bar. resetPlayer puts the player back in its
 * idle state, marked by playerIdle, so the next play first runs prepareMedia.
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
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment186 extends Fragment {

    /**
     * The views are static so the static helpers can reach them; each onCreateView replaces them
     * with the newly inflated ones.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after resetPlayer puts the player in its idle state, and set false again by
     * prepareMedia once setDataSource and prepare succeed; the play button and the seek touch
     * handler both check it.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences prefs;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritText;
    public TextView englishText;


    /**
     * The no-argument Handler posts to the looper of the thread that loads this class;
     * removeCallbacks on it stops the progress loop.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable after 150 ms only while the player is playing,
            // so the loop ends by itself on pause or completion.
            updateProgress();
            final long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * The state the UI shows: flipped by the button and autoPlay, and cleared by resetPlayer. It
     * can differ from mediaPlayer.isPlaying(), which decides whether the player is actually
     * started or paused.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        //current fragment
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape; each later use of it is guarded by the
        // same orientation test or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int selectedBackground = prefs.getInt("Background", 1);

        // Night mode wins over the chosen background. Values 1 to 3 pick their own pair of
        // background and player colour, and any other value, such as 0 or 5, falls through to the
        // fourth.
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress runs as a percentage from 0 to 100, which updateProgress and the seek handler
        // both rely on.
        seekBar.setMax(100);


        // Kept in a static field so prepareMedia can set it as the data source again after a
        // reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);
        // Values 1 and 2 show the Devanagari verse, each with its own label and translation; any
        // other value shows the transliteration with English. Landscape keeps each verse on one
        // line, while portrait breaks it with a newline.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText
                        ("यत्रोपरमते चित्तं निरुद्धं योगसेवया | यत्र चैवात्मनात्मानं पश्यन्नात्मनि तुष्यति ||२०||");
            } else {
                sanskritText.setText
                        ("यत्रोपरमते चित्तं निरुद्धं योगसेवया |\nयत्र चैवात्मनात्मानं पश्यन्नात्मनि तुष्यति ||२०||");
            }

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जब योग साधना के माध्यम से मानव मन को सांसारिक मानसिक गतिविधियों से पूरी तरह से रोक दिया जाता है, तो उस अवस्था को पूर्ण समाधि कहा जाता है। समाधि की इस स्थिति का संकेत यह है कि यह मनुष्य को शुद्ध मन से आत्मा का निरीक्षण करने और आत्मा में संतुष्ट और खुश रहने में सक्षम बनाता है।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("योगाभ्यासाद्वारे मनुष्याचे मन जेव्हा संसारिक मानसिक क्रियांपासून पूर्णपणे संयमित होते, तेव्हा त्या अवस्थेला परिपूर्ण समाधी असे म्हणतात. या समाधी अवस्थेचे लक्षण आहे की, यामुळे मनुष्य विशुद्ध मनाद्वारे आत्म्याचे अवलोकन करण्यात आणि आत्म्यामध्ये संतुष्ट होण्यात व आनंद प्राप्त करण्यात समर्थ होतो.");

            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText
                        ("yatroparamate chittaṁ niruddhaṁ yoga-sevayā yatra chaivātmanātmānaṁ paśhyann ātmani tuṣhyati");
            } else {
                sanskritText.setText
                        ("yatroparamate chittaṁ niruddhaṁ yoga-sevayā\nyatra chaivātmanātmānaṁ paśhyann ātmani tuṣhyati");
            }

            englishText.setText("When the mind, restrained from material activities, becomes still by the practice of Yog, then the yogi is able to behold the soul through the purified mind, and he rejoices in the inner joy.");

        }

        // With no player yet, a timer is built with this fragment and the values 2000 and 500 and
        // started; onPause stops it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerSixVerse20(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again and its duration shown. It starts at once only when
        // auto-play is on, which is the default, and the activity's current verse is 20.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 20)
                autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, the button can only pause a player that is already playing; anything
                // else needs a validated network, and without one a message in the chosen language
                // is shown instead.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // create() hands back a player that is already prepared. Only a reset
                        // player goes through prepareMedia().
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMedia();

                    // If create returned null, the toggle is undone so that playing stays in step
                    // with the player.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the playing flag, while start or pause below follows the
                    // player's own state.
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending update before pausing freezes the bar where
                        // playback stopped.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter in MainActivity is
                        // increased and the player is reset to idle, so the next press goes
                        // through prepareMedia.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int selectedLang = prefs.getInt("SelectLanguage", 1);
                    if (selectedLang == 1)
                        showSnackbar(ChapterVersesFragment186.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLang == 2)
                        showSnackbar(ChapterVersesFragment186.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment186.this, "Please Connect to Internet..");
                }
            }
        });
        @SuppressLint("ClickableViewAccessibility")
        View.OnTouchListener playerTouchListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, since it has no data source then.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a duration of 65432 ms gives 654 ms per step, so progress
                            // 50 seeks to 32700 ms.
                            final int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so it still moves its
                // thumb.
                return false;
            }
        };

        seekBar.setOnTouchListener(playerTouchListener);

        return rootView;
    }


    public static void showSnackbar(ChapterVersesFragment186 fragment, String snackMessage) {
        // The message is anchored to the fragment's own root layout, so this works only after
        // onCreateView has set rootView.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), snackMessage, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled so it sends no further ticks once the fragment is paused. A
        // playing player is reset, while a paused one keeps its state.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    //auto play
    public static void autoPlay() {
        // Expects a prepared player that is not playing. It mirrors the start branch of the play
        // button: it flips playing, shows the pause icon, starts the player, begins the progress
        // loop and sets the same completion handling.
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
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

    // cancel timer
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // format time
    public static String formatTime(long millis) {
        // Splits millis into hours, minutes and seconds. Hours appear only when nonzero, and only
        // the seconds are zero-padded. Example: 65000 gives 1 minute and 5 seconds, so 1:05, while
        // 3725000 gives 1:2:05.
        String output = "";
        final int secondsInt = 1000;
        final int minutesInt = secondsInt * 60;
        final int hoursInt = minutesInt * 60;

        final int hours = (int) (millis / hoursInt), minutes, seconds;

        long tempMillis = millis % hoursInt;
        minutes = (int) (tempMillis / minutesInt);

        tempMillis = (millis % minutesInt);
        seconds = (int) (tempMillis / secondsInt);

        if (hours > 0) output += hours + ":";
        output += minutes + ":";
        String minZero = seconds < 10 ? "0" : "";
        output += minZero + seconds;

        return output;
    }

    //media prepare
    public static void prepareMedia() {
        try {
            // setDataSource applies to an idle player like the one resetPlayer leaves behind, and
            // prepare then blocks while the stream is fetched. Any exception is printed, and
            // playerIdle keeps its previous value.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //reset player
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // After reset the player needs a new data source before it can play again; the UI goes
        // back to the play icon, an empty bar and 0:00.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // update progress
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: position 30000 ms of 120000 ms gives 0.25 times 100, so progress 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    //network state
    public boolean isNetworkAvailable(Context context) {
        boolean status = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connMgr.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
            // Only a network the system has validated counts. Any exception, including one from a
            // null context, yields false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }


}
