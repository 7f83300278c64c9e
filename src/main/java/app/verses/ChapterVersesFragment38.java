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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

/**
 * Fragment that shows a verse with its translation and an audio player for it.
 */
public class ChapterVersesFragment38 extends Fragment {


    /**
     * The text fields are per instance, but every player field below is static, so the latest
     * inflated view and the timers all share them.
     */
    public TextView sanskritText; // TextView for displaying Sanskrit text of the verse
    public TextView englishText; // TextView for displaying the translation of the verse
    public int orientation;

    public static MediaPlayer mediaPlayer; // Media player for audio playback
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText; // TextView for displaying current time of audio playback
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText; // TextView for displaying total duration of audio playback
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar; // SeekBar for controlling audio playback
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton; // Button for play and pause

    public static String audioUrl ; // URL of the audio file
    // SharedPreferences for storing user preferences
    public static SharedPreferences preferences;
    /**
     * progressUpdater is posted on this handler every 150 ms while audio plays; see
     * updateProgress.
     */
    public static final Handler handler = new Handler(); // Handler for updating progress
    public ConstraintLayout playVerseLayout; // Layout containing the play verse button
    public ConstraintLayout chaptersLayout; // Layout for chapters fragment
    public View rootView;


    // Runnable for updating progress
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this runnable again only while the player is playing, so the
            // loop stops by itself on pause or completion.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public static boolean isPlaying = false; // Flag indicating whether audio is currently playing
    public static CountDownTimer autoPlayTimer = null;

    /**
     * Shows a short message on the chapters layout of the given fragment.
     * @param fragment Fragment whose view hosts the message.
     * @param message Text to show.
     */
    public static void showSnackbar(ChapterVersesFragment38 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Inflates the layout, applies the background and verse texts and sets up the player controls.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is only looked up when orientation is not 2, so every later use checks it for
        // null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita"
                , Context.MODE_PRIVATE);
        // Night mode overrides the background choice; any stored value other than 1, 2 or 3 falls
        // to the fourth background.
        int backgroundType = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if (isNightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundType == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundType == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundType == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }

        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

          // Progress is kept as a percentage from 0 to 100; updateProgress and the touch handler
          // both rely on this range.
          seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse: 1 shows the Hindi translation, 2 the
        // Marathi one. Any other value shows the transliteration and the English text.
        int language = preferences.getInt("SelectLanguage",1);
        if (language == 1 || language == 2){
            // Orientation 2 shows the verse on one line; other orientations break it into two.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अहं हि सर्वयज्ञानां भोक्ता च प्रभुरेव च | न तु मामभिजानन्ति तत्त्वेनातश्च्यवन्ति ते ||२४||");
            else sanskritText.setText("अहं हि सर्वयज्ञानां भोक्ता च प्रभुरेव च |\n" +
                    "न तु मामभिजानन्ति तत्त्वेनातश्च्यवन्ति ते ||२४||");
            if (language == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("इस श्लोक को सुनें");
                englishText.setText("मैं सभी यज्ञो का भोग करने वाला और स्वामी हूँ। तो जो लोग " +
                        "मेरे दिव्य स्वभाव को सिद्धांत रूप में नहीं जानते हैं उनका पतन हो जाता हैं।");
            }
            else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("हा श्लोक ऐका");
                englishText.setText("सर्व यज्ञांचा मीच केवळ भोक्ता आणि स्वामी आहे. म्हणून जे माझे दिव्य " +
                        "स्वरूप तत्वतः जाणत नाहीत त्यांचे पतन होते.");
            }
        }
        else{
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("ahaṁ hi sarva-yajñānāṁ bhoktā cha prabhureva cha na tu mām abhijānanti tattvenātaśh chyavanti te");
            else sanskritText.setText("ahaṁ hi sarva-yajñānāṁ bhoktā cha prabhureva cha\n" +
                    "na tu mām abhijānanti tattvenātaśh chyavanti te");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");
            englishText.setText("I am the enjoyer and the only Lord of all sacrifices. But those who fail " +
                    "to realize My divine nature must be reborn.");
        }
        // With no player yet, creation is deferred: the timer waits 2000 ms and then creates the
        // player and may start it.
        if (mediaPlayer == null){
            autoPlayTimer = new ChapterNineSection24AutoPlayTimer(this, 2000,500);
            autoPlayTimer.start();
        }

        // This check cannot see a player from the timer above, because the timer finishes later.
        // An existing player is prepared again, and it auto-plays only when the current page is
        // 24.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 24){
                autoPlay();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag is flipped before the player is touched, and the icon follows the
                    // flag. Pause or start follows mediaPlayer.isPlaying() instead.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null){
                        // MediaPlayer.create returns an already prepared player, so only an
                        // existing one goes through prepareMedia.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) prepareMedia();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying){
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // The progress loop is removed before pausing, so no pending update runs
                        // against a paused player.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // On natural completion, selectedItem is advanced by one before the UI is
                    // reset.
                    if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem += 1;
                            onPlaybackComplete(mp);
                        }
                    });
                }
                else{
                    // The language is read at click time, so the message follows the current
                    // setting.
                    int language = preferences.getInt("SelectLanguage",1);
                    if (language == 1) showSnackbar(ChapterVersesFragment38.this, "कृपया इंटरनेट" +
                            " से कनेक्ट करें");
                    else if (language == 2) showSnackbar(ChapterVersesFragment38.this, "कृपया" +
                            " इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterVersesFragment38.this, "Please" +
                            " Connect to Internet..");
                }

            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The division happens first: a 45,678 ms track gives 456 ms per percent, so
                            // progress 50 seeks to 22,800 ms.
                            int playPos = mediaPlayer.getDuration() / 100 * sb.getProgress();
                            mediaPlayer.seekTo(playPos);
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

    /**
     * Stops the auto-play timer and any running playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancel the auto-play timer
        cancelAutoPlayTimer();
        // If media player is initialized and is currently playing, trigger playback completion
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Leaving goes through onPlaybackComplete, which resets the player; unlike the
            // completion listener, it does not advance selectedItem.
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Method to automatically play the audio.
     */
    public static void autoPlay(){
        // This toggles rather than sets, so it expects isPlaying to be false on entry. It also
        // needs a prepared, non-null mediaPlayer.
        isPlaying = !isPlaying; // Toggle playing state
        if (playText != null) playText.setVisibility(View.INVISIBLE); // Hide play text
        playVerseButton.setBackgroundResource(R.drawable.ic_pause); // Change button icon to pause
        mediaPlayer.start(); // Start playback
        updateProgress(); // Update progress
        // Set completion listener for media player
        if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MainActivity.selectedItem += 1; // Move to next item
                onPlaybackComplete(mp); // Call completion callback
            }
        });
    }

    /**
     * Method to cancel the auto-play timer.
     */
    public static void cancelAutoPlayTimer(){
        if (autoPlayTimer != null) {
            // Cancelling only stops a pending onFinish; the field keeps its reference.
            autoPlayTimer.cancel();
        }
    }

    /**
     * Method to format time in milliseconds to a readable string format.
     * @param timeInMillis Time in milliseconds.
     * @return Formatted time string.
     */
    public static String formatTime(long timeInMillis) {
        // Calculate hours, minutes, and seconds from milliseconds
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        // 3,725,000 ms gives hours 1, minutes 2, seconds 5. Minutes are never padded, so 125,000
        // ms ends as minutes 2 and seconds "05".
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeInMillis % (1000 * 60)) / 1000);

        String hoursPart = hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "";
        String secondsPart = AppUtils.concatPair(seconds < 10 ? "0" : "", seconds);

        // Hours are shown only when above zero; seconds are padded to two digits
        return AppUtils.concat(hoursPart, minutes, ":", secondsPart);
    }

    /**
     * Method to prepare the media player for playback.
     */
    public static void prepareMedia(){
        // setDataSource is only accepted on an idle player, which is the state after reset in
        // onPlaybackComplete. Otherwise it throws an IllegalStateException.
        try {
            // Set data source for media player
            mediaPlayer.setDataSource(audioUrl);
            // Prepare media player synchronously
            mediaPlayer.prepare();
            playerIdle = false;
            // Reset seek bar progress
            seekBar.setProgress(0);
        } catch (Exception e) {
            // Any failure is only printed, and the player is left in whatever state it reached.
            // prepare() blocks until the stream is ready.
            e.printStackTrace();
        }
    }

    /**
     * Method called when playback is complete.
     * @param mp MediaPlayer instance.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // After reset the player is idle and cannot start again until prepareMedia runs; the same
        // instance is reused.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // "0:00" matches what formatTime gives for zero.
        currentTimeText.setText("0:00");
    }

    /**
     * Method to update the progress of seek bar and current time text.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPos = mediaPlayer.getCurrentPosition();
            // The float division keeps the fraction: 22,800 of 45,678 ms gives 0.499, which
            // becomes progress 49. Integer division would always give 0.
            int progress = (int) (((float) currentPos / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Posting only while playing is what ends the update loop.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Method to check if the network is available.
     * @param context Context of the application.
     * @return True if the active network has validated internet access, false otherwise.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            final ConnectivityManager connectivityManager =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

            // With no active network, the capabilities are null and the result is false.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a validated network counts, so a connection without working internet reports
            // false. Any exception also reports false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
