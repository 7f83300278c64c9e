/*
 * Shows one verse with its translation and a streaming audio player. onCreateView themes the
 * layout from shared preferences, fills the verse and caption text by language and orientation,
 * and wires up the play button and the seek bar. The player, the view references, the flags and
 * the handler are static, so they outlive any single fragment, and the static methods act on
 * whichever views the most recent onCreateView stored. Starting playback begins a 150 ms
 * progressUpdater loop that moves the seek bar and the time label. Completion, or pausing the
 * fragment while audio plays, resets the player and sets playerIdle, so the next play must go
 * through prepareMedia before start.
 */
package app.verses;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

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
import androidx.fragment.app.Fragment;

import app.common.ui.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment68 extends Fragment {

    public View view;

    //Creating media Player variable
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackComplete has reset the player, which then needs a data source and
     * prepare again before it can start; seek touches are ignored while it is true.
     */
    private static boolean playerIdle = false;

    // Declaring UI Component Variables
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;

    public ConstraintLayout playVerseLayout, fragmentLayout;

    //Audio Link
    public static String audioUrl;

    //Handler
    public static final Handler handler = new Handler();

    //Detecting Is Playing
    public static boolean isPlaying = false;
    public TextView sanskritText, englishText;

    public int orientation;

    /**
     * Created only when onCreateView finds no player, so it can stay null; cancelCountDown checks
     * for that.
     */
    public static CountDownTimer countDownTimer = null;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        //Hide Chapter List When Today Verse is Selected
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait, so every setText on it below repeats the
        // same orientation test, and the visibility changes check it for null.
        if (orientation != ORIENTATION_LANDSCAPE) {
            playTextView = view.findViewById(R.id.playTextView);
        }

        // UI Component Variables
        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);
        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        fragmentLayout = view.findViewById(R.id.chaptersFragmentLayout);

        // Setting the Max Progress for Seekbar
        seekBar.setMax(100);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Background values 1 to 3 each pick their own
        // drawable and player colour, and any other value falls through to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        //Audio Link
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F31.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Language 1 is the default. Languages 1 and 2 share the Devanagari verse and differ only
        // in caption and translation; any other value shows the transliteration with English text.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Language Check is Done
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps both half-lines on one line, while portrait splits them with a
            // newline.
            if (orientation == ORIENTATION_LANDSCAPE) {
                sanskritText.setText("निमित्तानि च पश्यामि विपरीतानि केशव | न च श्रेयोऽनुपश्यामि हत्वा स्वजनमाहवे ||३१||");
            } else {
                sanskritText.setText("निमित्तानि च पश्यामि विपरीतानि केशव |\nन च श्रेयोऽनुपश्यामि हत्वा स्वजनमाहवे ||३१||");
            }
            if (selectedLanguage == 1) {
                if (orientation != ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे कृष्ण! मैं केवल इसके विपरीत संकेत देख रहा हूं। इस लड़ाई में अपने ही परिजनों को मारने से मैं नहीं जानता कि किसका और कैसे भला हो सकता है। ");
            } else {
                if (orientation != ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे केशव, हे कृष्णा ! मला केवळ विपरीत घडण्याचीच लक्षणे दिसत आहेत. या युद्धामध्ये माझ्या स्वतःच्या नातलगांना ठार मारून त्यातून कोणाचे ,कसे कल्याण होणार आहे हे मला कळत नाही.");
            }
        } else {
            if (orientation != ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == ORIENTATION_LANDSCAPE) {
                sanskritText.setText("nimittāni cha paśhyāmi viparītāni keśhava na cha śhreyo ’nupaśhyāmi hatvā sva-janam āhave");
            } else {
                sanskritText.setText("nimittāni cha paśhyāmi viparītāni keśhava\nna cha śhreyo ’nupaśhyāmi hatvā sva-janam āhave");
            }
            englishText.setText("O Krishna, killer of the Keshi demon, I only see omens of misfortune." +
                    "I do not foresee how any good can come from killing my own kinsmen in this battle.");
        }

        if (mediaPlayer == null) {
            // Started only when no player exists yet, with this fragment, 2000 and 500; onPause
            // cancels it through cancelCountDown.
            countDownTimer = new ChapterOneVerse29Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A static player can survive from an earlier fragment, so it is prepared again here and
        // its duration shown before any optional autoplay.
        if (mediaPlayer != null) {
            //Show Media
            prepareMedia();
            // Set the total duration
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay defaults to on when the preference was never saved, and it also requires
            // ChapterOneActivity.currentVerse to be 29.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 29) {
                startPlayback();
            }
        }

        //Play Button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network a tap is still allowed if audio is already playing,
                // so the user can always pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist; if creation fails
                    // below, it is flipped back so the icon state stays unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when the
                        // stream cannot be opened.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A player reset by onPlaybackComplete must have its data source set and
                        // be prepared again before start.
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Set the total duration
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and caption follow the toggled flag, while the pause or start
                    // choice below follows the player's real state.
                    if (isPlaying) {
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

                    // Pause if playing, otherwise start playback
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // What Happens After Playback Done.
                    if (mediaPlayer != null) {
                        // The listener is registered again on every tap; on completion it advances
                        // MainActivity.selectedItem by one and then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });


                    }
                } else {
                    // The language is read again at tap time, so the message follows the current
                    // setting rather than the one used to fill the text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(VerseFragment68.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(VerseFragment68.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment68.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Set the touch listener for the SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Calculate the new playback position from the SeekBar progress
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar's max is 100, so progress is a percentage. Integer division
                            // truncates first: a duration of 245,678 ms at progress 50 gives 2456
                            // × 50 = 122,800 ms.
                            int duration = mediaPlayer.getDuration();
                            int progress = sb.getProgress();
                            int newPosition = (duration / 100) * progress;

                            mediaPlayer.seekTo(newPosition);

                            // Update the current time TextView to reflect the seek position
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Return false to allow the SeekBar to handle the touch event
                return false;
            }
        });

        return view;
    }

    //Is Network Present or Not
    public boolean isNetworkAvailable(Context context) {
        // The result is true only when the active network has the validated capability. A missing
        // network gives null capabilities and false, and any exception, including a null context,
        // is caught and also gives false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    public static void showMessage(VerseFragment68 fragment, String message) {
        // -1 is the short display duration
        AppUtils.showSnackbar(fragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Pausing the fragment while audio plays goes through the completion path, which resets the
     * player without advancing MainActivity.selectedItem.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * The player must already be prepared. isPlaying is flipped rather than set, so callers rely
     * on it being false beforehand.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // What Happens After Playback Done.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void autoPlay(boolean isAutoPlay) {
        // This only restarts a player that exists and is idle. It re-prepares, rewinds and then
        // starts.
        if (isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            // Rewinding after prepare makes sure playback starts from the beginning.
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * Does nothing if no timer was created.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only acts while audio is playing. The callbacks are not removed here; the next
     * progressUpdater run finds the player paused and posts nothing more.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into hour, minute and second parts, and hours are shown only when above
     * zero. For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, and 65,000 ms gives
     * 0, 1 and 5, with the 5 padded by a leading zero.
     */
    public static String formatTime(long milliSeconds) {
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.join(
                hours > 0 ? AppUtils.withSuffix(hours, ":") : "",
                minutes, ":",
                AppUtils.withPrefix((seconds < 10 ? "0" : ""), seconds)
        );
    }

    /**
     * Expects mediaPlayer to be non-null. On success it clears playerIdle and rewinds the bar; any
     * exception is only printed, so playerIdle keeps its old value.
     */
    public static void prepareMedia() {
        try {
            // When playing audio from a URL
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            //Setting Seekbar to Start Point
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateProgress runs first and posts this runnable again while audio plays, so the loop
     * repeats every 150 ms and ends on its own once the player stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPos = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPos));
        }
    };

    /**
     * Returns the player to its idle state and the UI to its initial look. The player object is
     * kept, so the next play prepares it through prepareMedia instead of creating a new one.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        // Removing pending updates stops the loop, because a stale run would otherwise query a
        // player that has just been reset.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Posts the next update only while playing; this check is what ends the loop after a pause.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is divided as a float before scaling: 61,000 ms of 244,000 ms gives
            // 25.0, and so a bar progress of 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);

            // Update the progress every 150ms
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
