/*
 * Shows one verse in a script and translation picked by saved preferences, and streams its
 * recitation through one MediaPlayer held in static fields. The view setup binds the static
 * widgets. The play button then creates or re-prepares the player, toggles play and pause, and
 * starts a 150 ms progress loop that moves the seek bar. When playback completes, or the fragment
 * pauses while audio plays, onPlaybackComplete resets the player and marks it idle, so the next
 * press must call prepareMedia before starting. Because the player, the widgets and the playing
 * flag are static, every instance of this fragment reads and changes the same state.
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

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

/**
 * The fragment's widgets, player, flags and handler are static, so the static helpers below act on
 * whichever instance last ran onCreateView.
 */
public class ChapterVersesFragment152 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * The progress loop posts to this handler, and removeCallbacks on it is the only way the loop
     * is stopped early.
     */
    public final static Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, meaning it holds no data source. The
     * next play press must call prepareMedia, and seeking is ignored until then.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    /**
     * Runs from updateProgress every 150 ms. It calls updateProgress again, which reposts it only
     * while the player is still playing, so the loop ends by itself on pause.
     */
    public static final Runnable progressRunnable = new Runnable() {
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public View rootView;
    /**
     * Tracks whether the UI shows the pause state. It is flipped before the player acts and
     * flipped back if no player could be created.
     */
    public static boolean playing = false;
    public static String audioUrl;
    /**
     * Started only when no player exists yet. cancelTimer stops it in onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets the shared fragment name read by the activity. The chapter list is hidden only when
        // the activity is in its today-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is bound only outside landscape. In landscape this static is not rebound
        // and may be null, which is why every later use checks it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int savedBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the saved background. Values 1 to 3 pick their own drawable and
        // player colour, and any other value, including 4 or a bad stored number, falls to the
        // last branch.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (savedBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (savedBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (savedBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs from 0 to 100 as a percentage of the track. updateProgress and the seek
        // handler both rely on this scale.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F17.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse text but differ in label and translation. Any
        // other value shows the romanised verse and English text.
        int sharePreference = preferences.getInt("SelectLanguage", 1);
        if (sharePreference == 1 || sharePreference == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("किरीटिनं गदिनं चक्रिणं च तेजोराशिं सर्वतो दीप्तिमन्तम् | पश्यामि त्वां दुर्निरीक्ष्यं समन्ताद् दीप्तानलार्कद्युतिमप्रमेयम् ||\u0967\u096d||");
            } else {
                sanskritText.setText("किरीटिनं गदिनं चक्रिणं च\nतेजोराशिं सर्वतो दीप्तिमन्तम् |\nपश्यामि त्वां दुर्निरीक्ष्यं समन्ताद्\nदीप्तानलार्कद्युतिमप्रमेयम् ||\u0967\u096d||");
            }
            if (sharePreference == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("आपका स्वरूप अत्यंत दीप्तिमान है इसलिये उस को देखना मुश्किल है। यह चमक धधकती आग या सूरज की अनंत चमक की तरह सर्वव्यापी है। फिर भी कई मुकुटों, महलों और चक्रों से सुशोभित मुझे यह सुंदर रूप हर जगह दिखाई देता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("तुमचे रूप अंत्यंत तेजःपुंज असल्याने ते पाहणे कठीण आहे. हे तेज प्रज्वलित अग्नी किंवा सूर्याच्या अपरिमित तेजाप्रमाणे सर्वत्र व्यापलेले आहे. तरीही अनेक मुकुट, गदा आणि चक्रांनी सुशोभित झालेले हे कांतिमान रूप मी सर्वत्र पाहतो आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("kir\u012b\u1e6dina\u1e41 gadina\u1e41 chakri\u1e47a\u1e41 cha tejo-r\u0101\u015bhi\u1e41 sarvato d\u012bptimantam pa\u015bhy\u0101mi tv\u0101\u1e41 durnir\u012bk\u1e63hya\u1e41 samant\u0101d d\u012bpt\u0101nal\u0101rka-dyutim aprameyam");
            } else {
                sanskritText.setText("kir\u012b\u1e6dina\u1e41 gadina\u1e41 chakri\u1e47a\u1e41 cha\ntejo-r\u0101\u015bhi\u1e41 sarvato d\u012bptimantam\npa\u015bhy\u0101mi tv\u0101\u1e41 durnir\u012bk\u1e63hya\u1e41 samant\u0101d\nd\u012bpt\u0101nal\u0101rka-dyutim aprameyam");
            }
            englishText.setText("I see your form, adorned with a crown, and armed with the club and disc, shining everywhere as the abode of splendor. It is hard to look upon you in the blazing fire of your effulgence, which is radiating like the sun in all directions.");
        }

        // With no player yet, a timer is started, built from this fragment with 2000 and 500 as
        // its arguments.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse17Timer(this, 2000L, 500L);
            countDownTimer.start();
        }
        // An existing player left over from an earlier instance is prepared again and its duration
        // shown. It autoplays only if the preference, which defaults to true, is on and the
        // activity's current verse is 17.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlaySelected = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlaySelected && ChapterElevenActivity.currentVerse == 17) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing is allowed offline only while audio is playing, so the user can still
                // pause without a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // The first press builds the player from the URL. A press after completion
                    // re-prepares the idle player instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // If creation failed, the earlier flip of playing is undone so the UI flag
                    // stays consistent, and nothing else happens.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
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
                    // The player's own state decides between pausing and starting, and the
                    // progress callbacks are removed on pause so the loop stops at once.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On completion the activity's selected item is advanced before
                                // the player is reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int sharePreference = preferences.getInt("SelectLanguage", 1);
                    if (sharePreference == 1) {
                        showMessage(ChapterVersesFragment152.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if (sharePreference == 2) {
                        showMessage(ChapterVersesFragment152.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage(ChapterVersesFragment152.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it has been reset, since an idle
                // player has no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 in integer steps before scaling. For
                            // example, 95,432 ms gives 954 per step, so progress 50 seeks to
                            // 47,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Shows the text as a short snackbar on this fragment's root view, anchored to the chapters
     * layout id.
     */
    public static void showMessage(ChapterVersesFragment152 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Used for autoplay. It assumes the player already exists and is prepared, flips playing to
     * true from its expected false, and starts the progress loop.
     */
    public static void startPlayback() {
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
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Only stops the timer; the field still refers to the cancelled timer afterwards.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into parts. For example, 3,725,000 ms gives 1 hour, 2 minutes and 5
     * seconds. The hour part is added only when above zero, and seconds below 10 get a "0" prefix.
     */
    public static String formatTime(long time) {
        // Calculate hours, minutes, and seconds
        int hours = (int) (time / (1000 * 60 * 60));
        // The remainder after whole hours, divided by 60,000, gives the minutes within the hour.
        int minutes = (int) ((time % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((time % (1000 * 60)) / 1000);
        String timeDisplay = hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "";

        // Append minutes and seconds
        timeDisplay = AppUtils.joinParts(timeDisplay, minutes, ":", AppUtils.prefixedInt(seconds < 10 ? "0" : "", seconds));

        return timeDisplay;
    }

    /**
     * Loads the URL into the player and prepares it synchronously. On success it clears the idle
     * flag and rewinds the bar. Any exception is printed and both are left unchanged.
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

    /**
     * Returns the player and UI to their start state. reset puts the player in its idle state,
     * which is why playerIdle is set and prepareMedia is needed before the next start.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The label is written directly rather than through formatTime, matching formatTime's
        // output for zero minutes.
        currentTimeText.setText("0:00");
    }

    /**
     * Reads position against duration. For example, 30,000 of 120,000 ms gives 0.25, so the bar
     * shows 25. It reposts itself only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int totalDuration = mediaPlayer.getDuration();
            int currentDuration = mediaPlayer.getCurrentPosition();
            float progress = (float) currentDuration / totalDuration;
            playSeekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Cancels the timer. If audio is playing, it runs the completion routine so the player is
     * reset and the UI shows play, without advancing the selected item.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Reports true only when the active network has the validated capability. A missing network
     * gives null capabilities, and that case, like any exception, returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isConnected;
    }
}
