/*
 * Shows one verse, its translation and an audio player for it, choosing the text by a stored
 * language setting and the screen orientation, and the backgrounds by stored theme settings. The
 * player, its views, the progress handler and the play flags are static, so the static helpers act
 * on whichever instance last inflated its view. Playback follows a fixed cycle: a player made by
 * MediaPlayer.create or re-filled by prepareMedia is started, then updateProgress and
 * progressRunnable refresh the seek bar and time label every 150 ms while it plays, and
 * resetPlayer returns it to idle on completion or when the fragment pauses. The button listener
 * toggles play and pause, the seek bar listener seeks, and playerIdle tells both whether the
 * player must be prepared first.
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
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment180 extends Fragment {
    public ConstraintLayout contentLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    /**
     * Shared by every instance and kept across views; it stays null until a tap with network
     * access builds it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayer until prepareMedia succeeds; while set, the player has no data source,
     * so a tap re-prepares it before starting and touches on the seek bar are ignored.
     */
    private static boolean playerIdle = false;
    public TextView sanskritText, englishText;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Read both by the first MediaPlayer.create and by prepareMedia each time it re-fills the
     * player after a reset.
     */
    public static String audioUrl;
    /**
     * Tracks the state the button shows; taps and startPlayback flip it, while resetPlayer forces
     * it back to false.
     */
    public static boolean isVersePlaying = false;
    public int orientation;
    public View rootView;

    /**
     * Static, so it takes the fragment as an argument; it needs rootView, which onCreateView sets.
     */
    public static void showMessage(ChapterVersesFragment180 chapterVersesFragment180, String message) {
        // Show a snackbar to inform the user
        Snackbar.make(chapterVersesFragment180.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Re-points every static view to this instance's layout, applies theme and language,
     * re-prepares any player left from an earlier view, and wires the two listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Remember which fragment is shown
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hidden only when the today-verse flag is set; otherwise the list's visibility is left as
        // it was.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the static playTextView is not looked up and keeps its earlier value, null
        // unless an earlier portrait view set it, which is why later uses check orientation or
        // null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the chosen background; values 1 to 3 pick their own drawable and
        // player colour, and any other value, including 0, 4 or a negative number, falls to the
        // fourth pair.
        int selectBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectBackground == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectBackground == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectBackground == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }

        }

        // Set the max value of the seek bar for progress updates
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEight%2F28.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Settings 1 and 2 share the same verse text and differ only in the play label and
        // translation; any other value gets the other script with the English translation.
        // Landscape puts the verse on one line, portrait breaks it into four with newlines.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("वेदेषु यज्ञेषु तप:सु चैव दानेषु यत्पुण्यफलं प्रदिष्टम् | अत्येति तत्सर्वमिदं विदित्वा योगी परं स्थानमुपैति चाद्यम् ||२८||");
            } else {
                sanskritText.setText("वेदेषु यज्ञेषु तप:सु चैव\nदानेषु यत्पुण्यफलं प्रदिष्टम् |\nअत्येति तत्सर्वमिदं विदित्वा\nयोगी परं स्थानमुपैति चाद्यम् ||२८||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("भक्ति के मार्ग को स्वीकार करने वाला व्यक्ति वेद, तपस्या, दान देना, या दार्शनिक और सकाम कर्म के फल से वंचित नहीं होता है। केवल भक्ति सेवा से ही वह यह सब प्राप्त करता है, और अंत में वह परम, अनन्त निवास को प्राप्त करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("जो मनुष्य भक्तिमार्गाचा स्वीकार करतो, तो वेदाध्ययन, तपस्या, दान देणे किंवा दार्शनिक तथा सकाम कर्म इत्यादी करण्यापासून जे फळ प्राप्त होते त्या फळापासून वंचित होत नाही. " +
                        "केवळ भक्तिपूर्ण सेवा केल्याने त्याला हे सर्व प्राप्त होते आणि अखेरीस त्याला परम,शाश्वत धामाची प्राप्ती होते. ");
            }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("vede\u1E63hu yaj\u00F1e\u1E63hu tapa\u1E25su chaiva d\u0101ne\u1E63hu yat pu\u1E47ya-phala\u1E41 pradi\u1E63h\u1E6Dam atyeti tat sarvam ida\u1E41 viditv\u0101 yog\u012B para\u1E41 sth\u0101nam upaiti ch\u0101dyam");
            } else {
                sanskritText.setText("vede\u1E63hu yaj\u00F1e\u1E63hu tapa\u1E25su chaiva\nd\u0101ne\u1E63hu yat pu\u1E47ya-phala\u1E41 pradi\u1E63h\u1E6Dam\natyeti tat sarvam ida\u1E41 viditv\u0101\nyog\u012B para\u1E41 sth\u0101nam upaiti ch\u0101dyam");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("The yogis, who know this secret, gain merit far beyond the fruits of Vedic rituals, the study of the Vedas, performance of sacrifices, austerities, and charities. Such yogis reach the Supreme Abode.");

        }

        // Start the countdown timer while no player exists
        if (mediaPlayer == null) {
            // Kept in the static field so cancelTimer, called from onPause, can stop it before it
            // runs out.
            countDownTimer = new ChapterEightVerse28Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is re-filled here, then started only when the
        // auto-play preference is on and the activity's current verse is 28.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterEightActivity.currentVerse == 28) {
                    startPlayback();
                }
            }
        }

        // Start/Stop playing the audio verse when playButton is pressed
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check user connectivity to the internet
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is known to exist, then flipped back below if
                    // MediaPlayer.create returned null, so a failed load leaves the flag as it
                    // was.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        // The first tap builds the player from audioUrl; later taps re-prepare the
                        // existing one after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    // The icon follows isVersePlaying, while the start or pause that follows
                    // depends on the player's own isPlaying, so the two are decided separately.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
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
                    // Check if the app is playing audio verse
                    if (mediaPlayer.isPlaying()) {
                        // Stop updating the progress bar
                        handler.removeCallbacks(progressRunnable);
                        // Pause the audio verse
                        mediaPlayer.pause();
                    } else {
                        // Start playing the audio verse
                        mediaPlayer.start();
                        // Update the seek bar progress
                        updateProgress();
                    }

                    // Reset the audio player after completion of the audio verse
                    if (mediaPlayer != null) {
                        // Set the audio verse completion listener to reset the player
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Each tap sets a new listener that replaces the old one; on
                                // completion it advances MainActivity.selectedItem by one and
                                // returns the player to idle, so the next tap takes the
                                // prepareMedia branch.
                                MainActivity.selectedItem += 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }

                } else {
                    // The message follows the same setting as the text: 1 and 2 have their own
                    // strings, and any other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment180.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment180.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment180.this, "Please Connect to Internet..");
                    }
                }

            }
        });

        /*
         * Seek the audio verse when the
         * seek bar is pressed
         * */
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped with no player or an idle one, since an idle player has no data source
                // to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Divides first, so a 185000 ms track at progress 40 seeks to 1850 *
                            // 40 = 74000 ms; any remainder under 100 ms is dropped, and a track
                            // shorter than 100 ms always seeks to 0.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the progress read in the posted runnable.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first; a playing player is reset so sound stops when the fragment
        // leaves, while a paused one stays prepared and keeps its position.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }

    }

    /**
     * Needs a prepared mediaPlayer and an inflated playButton. It flips isVersePlaying rather than
     * setting it, so the flag reads playing only if it was false before the call.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // Reset the audio player after completion of the audio verse
        if (mediaPlayer != null) {
            // Set the audio verse completion listener to reset the player
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was made; the field keeps the cancelled timer afterwards.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    public static String formatTime(long millis) {
        String output = "";
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        // Hours come straight from the milliseconds, while minutes and seconds are reduced modulo
        // 60 below.
        long hours = millis / (1000 * 60 * 60);

        minutes = minutes % 60;
        seconds = seconds % 60;

        String secondsD = String.valueOf(seconds);
        if (seconds < 10) {
            secondsD = "0" + seconds;
        }

        // Hours appear only when non-zero, and minutes are not padded: 65000 gives 1:05, 3725000
        // gives 1:2:05, and 0 gives 0:00.
        if (hours > 0) {
            output = hours + ":";
        }

        output += minutes + ":" + secondsD;
        return output;
    }

    //Checks Network Connectivity
    public boolean isInternetAvailable(Context context) {
        // True only when the active network's capabilities include VALIDATED; no active network
        // gives null capabilities and false, and any exception, such as one from a null context,
        // also leaves false.
        boolean haveConnectedWifi = false;
        //Check if the device is connected to the internet or not

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                haveConnectedWifi = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return haveConnectedWifi;
    }


    /**
     * Re-fills a player that resetPlayer returned to idle and prepares it synchronously, blocking
     * until the stream is ready. On success it clears playerIdle and rewinds the bar; on any
     * failure the exception is printed and playerIdle keeps its old value.
     */
    public static void prepareMedia() {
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
        handler.removeCallbacks(progressRunnable);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0" + ":" + "00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction: at 30000 ms of 120000 ms the bar is set to
            // 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // It re-posts itself every 150 ms only while playing, so a pause or reset ends the
            // loop even without any explicit removal.
            handler.postDelayed(progressRunnable, 150);
        }

    }

    // Update seek bar progress
    public final static Handler handler = new Handler();
    /**
     * Calls updateProgress first, which re-posts this runnable while audio plays, then shows the
     * current position; the handler was built without a Looper argument, so it runs on the looper
     * of the thread that loaded the class.
     */
    public final static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };


}
