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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment41 extends Fragment {

    /**
     * These fields are static and shared by every instance. onCreateView reassigns the views each
     * time, so the static methods act on the most recently created view.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static boolean playing = false;
    public static SharedPreferences pref;
    public static final Handler handler = new Handler();
    // Update seek bar and show timer
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public TextView sanskritText, englishText;
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        /*
         * Setting current fragment name
         * */
        MainActivity.currentFragmentName = "TodayVerseFragment";
        /*
         * Hiding chapters recycler view if it is today's verse
         */
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        /*
         * Text view
         */
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The landscape layout has no play label, so this assignment is skipped there. Every use
        // of playTextView checks the orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        /*
         * Play layout
         */
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        /*
         * Main layouts
         */

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        /*
         * Setting background
         */
        pref = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The background defaults to 1. Any value other than 1, 2 or 3 gets the fourth background,
        // and night mode overrides all of them.
        int background = pref.getInt("Background", 1);
        if (pref.getBoolean("IsNightMode", false)) {
            /*
             * If user has selected Night Mode it will not check other settings
             * and just set dark background
             */
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            // Setting footer background
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            // If user has selected the first background
            if (background == 1) {
                // Setting main background
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                // Setting footer background
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            // If user has selected the second background
            else if (background == 2) {
                // Setting main background
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                // Setting footer background
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            // If user has selected the third background
            else if (background == 3) {
                // Setting main background
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                // Setting footer background
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            // Any other selection uses the fourth background
            else {
                // Setting main background
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                // Setting footer background
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Initializing seekBar max value
        seekBar.setMax(100);
        /*
         * Setting the url for the current playing verse
         */
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterTwo%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        /*
         * Reading the selected language,
         * If language is not Hindi and Marathi then set English as default
         * */
        orientation = getResources().getConfiguration().orientation;
        // The language defaults to 1. Values 1 and 2 show Devanagari text, and any other value
        // shows English. Landscape puts the Sanskrit on one line and portrait splits it over two.
        int defaultLanguage = pref.getInt("SelectLanguage", 1);
        if (defaultLanguage != 1 && defaultLanguage != 2) {
            /*
             * Displaying text when it is portrait
             */
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            /*
             * Displaying Sanskrit verse on one line when it is landscape
             */
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("nāsato vidyate bhāvo nābhāvo vidyate sataḥ" +
                        " ubhayorapi dṛiṣhṭo ’nta stvanayos tattva-darśhibhiḥ");
            else
                sanskritText.setText("nāsato vidyate bhāvo nābhāvo vidyate sataḥ\n" +
                        "ubhayorapi dṛiṣhṭo ’nta stvanayos tattva-darśhibhiḥ");
            /*
             * Displaying text whether its landscape or portrait
             */
            englishText.setText("Of the transient there is no endurance, and of the eternal" +
                    " there is no cessation. This has verily been observed by the " +
                    "seers of the truth, after studying the nature of both.");
        } else {

            /*
             * Displaying text
             */
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("नासतो विद्यते भावो नाभावो विद्यते सत: | उभयोरपि दृष्टोऽन्तस्त्वनयोस्तत्त्वदर्शिभि: ||१६||");
            else
                sanskritText.setText("नासतो विद्यते भावो नाभावो विद्यते सत: |\nउभयोरपि दृष्टोऽन्तस्त्वनयोस्तत्त्वदर्शिभि: ||१६||");
            /*
             * Displaying Hindi text
             */
            if (defaultLanguage == 1) {
                /*
                 * Displaying text when it is portrait
                 */
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                /*
                 * Displaying text whether its landscape or portrait
                 */
                englishText.setText("जो दार्शनिक पुरुष हैं, वे इस निष्कर्ष पर पहुंचे हैं कि जो असत् (भौतिक शरीर)" +
                        " है वह हमेशा के लिए नहीं रह सकता और जो सत् है (जीवात्मा) वह कभी नहीं बदलता। दार्शनिक" +
                        " पुरुष दोनों के रूपों का अध्ययन करके इस निष्कर्ष पर पहुंचे हैं।");

            } else {
                /*
                 * Displaying text when it is portrait
                 */
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                /*
                 * Displaying text whether its landscape or portrait
                 */
                englishText.setText("जे तत्त्वदर्शी पुरुष आहेत त्यांनी असा निष्कर्ष काढला आहे की जे असत् (भौतिक शरीर) आहे ते चिरकाल टिकू शकत नाही आणि जे सत् (जीवात्मा)" +
                        " आहे ते कधीच बदलत नाही.या दोन्हींच्या स्वरूपांचा अभ्यास करून तत्त्वदर्शी पुरुषांनी असा निष्कर्ष काढला आहे.");
            }
        }
        // Start the auto play timer when no media player exists yet
        if (mediaPlayer == null) {
            // The timer runs 2000 ms with 500 ms ticks. It is created only when no player exists
            // yet and is cancelled in onPause.
            countDownTimer = new ChapterTwoVerse16AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // A player that survived from an earlier view is loaded again before its duration is
            // read.
            prepareMedia();
            // Setting total audio duration over here
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on and runs only when the active chapter is 16.
            if (pref.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 16)
                startPlayback();
        }
        playButton.setOnClickListener(view -> {
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag drives only the button and label. Whether to start or pause is decided
                // from isPlaying() below.
                playing = !playing;
                if (mediaPlayer == null) {
                    // Initialize MediaPlayer for first time
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle)
                    prepareMedia(); // Preparing media player again
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                // Setting total audio duration over here
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
                    // Making play text view invisible when audio is playing
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    // Making play text view visible when audio is pause
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Toggle play/pause
                if (mediaPlayer.isPlaying()) {
                    // The progress loop is removed before pausing, so no update is posted for a
                    // paused player.
                    handler.removeCallbacks(updateProgressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion the selected item is advanced before the player is reset.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        // When Audio end current selected item will be increased by 1
                        MainActivity.selectedItem = MainActivity.selectedItem + 1;
                        onPlaybackComplete(mp);
                    });
                }

            } else {
                // The message language follows the same "SelectLanguage" values as the verse text.
                String lastSelectedLanguage = pref.getInt("SelectLanguage", 1) == 1 ?
                        "कृपया इंटरनेट से कनेक्ट करें"
                        : (pref.getInt("SelectLanguage", 1) == 2 ?
                        "कृपया इंटरनेटशी कनेक्ट व्हा"
                        : "Please Connect to Internet..");
                showMessage(this, lastSelectedLanguage);
            }
        });
        seekBar.setOnTouchListener((view, motionEvent) -> {
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                view.post(() -> {
                    // The bar holds a percentage, so the seek target is progress times one hundredth
                    // of the duration, in whole milliseconds. For a 45,300 ms track at progress 50
                    // that is 50 * 453 = 22,650 ms.
                    int playPositionMs = ((((SeekBar) view).getProgress() * (mediaPlayer.getDuration() / 100)));
                    mediaPlayer.seekTo(playPositionMs);
                    // Update current time
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch as well, so the thumb still moves.
            return false;
        });
        return rootView;
    }

    /*
     * Stops the auto play timer and the playback when the fragment is paused
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancel the auto play timer
        cancelTimer();
        // Stop playing when the fragment is paused
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /*
     * Showing a message
     */

    public static void showMessage(VersePlayerFragment41 fragment, String text) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    /**
     * This toggles the flag rather than setting it, and it needs a prepared mediaPlayer.
     */
    public static void startPlayback() {
        playing = !playing;
        // Making play text view invisible when audio is playing
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                // When Audio end current selected item will be increased by 1
                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                onPlaybackComplete(mp);
            });
        }
    }

    public static void restartPlayback(boolean isContinuousPlay) {
        // This restarts only in continuous play and only when the player is not already playing.
        // The source is loaded again before starting.
        if (isContinuousPlay && mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * This acts only on a playing player. The progress loop stops at its next tick because
     * isPlaying() is then false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
    }

    /*
     * Formats milliseconds as [h:]m:ss
     */
    public static String formatTime(long milliseconds) {
        // Example: 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds. Hours are left out when
        // zero, and seconds under 10 get a leading "0".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.formatClock(hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "", minutes, ":",
                AppUtils.padNumber(seconds < 10 ? "0" : "", seconds));

    }

    public static void prepareMedia() {
        try {
            // The bar is reset to 0 after the source loads, so it does not show the old position.
            // Initializing audio url
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous and returns only once the stream at audioUrl is ready or
            // has failed.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state, and the next play must call prepareMedia
        // to set the data source again. This method does not change
        // MainActivity.selectedItem.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        // When audio is stop set play button and audio progress to initial values
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0. Example: 22,650 / 45,300 = 0.5,
            // so progress 50. The loop re-posts itself every 150 ms only while playing, so it ends
            // on its own after a pause or completion.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressRunnable, 150); // Update every 150ms
        }
    }

    /**
     * This method returns whether the network is connected or not
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
            // With no active network the capabilities are null, which gives false.
            // NET_CAPABILITY_VALIDATED requires the system to have confirmed internet access. Any
            // exception, such as a null context, also yields false.
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            connected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
