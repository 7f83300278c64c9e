/*
 * Shows one verse with its translation and plays its recitation from a network audio file. The
 * verse and translation follow the saved language and orientation, and the backgrounds follow the
 * saved theme. A single static MediaPlayer and static view fields are shared by every instance.
 * The play button, seek bar, completion listener and progress loop all drive the player through
 * the static helpers below. After playback ends, resetPlayer leaves the player idle. The next play
 * or the next view creation then calls prepareMedia to load the same URL again.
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
import androidx.fragment.app.Fragment;

import app.helpers.Helpers;

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVerseFragment9 extends Fragment {
    /**
     * Static, so it outlives any one fragment view. It is null until the first successful play,
     * and is never set back to null in the code shown.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True once resetPlayer has run. It stays true until prepareMedia succeeds. While it is true,
     * seeking is ignored and a play click prepares the player again first.
     */
    private static boolean playerIdle = false;
    public int orientation;
    public View rootView;
    public static String audioUrl;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static SharedPreferences preferences;
    /**
     * Runs the progress loop on the thread where this class is first loaded, normally the main
     * thread, which is the one allowed to touch the views.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the seek bar and the elapsed-time label. The rescheduling itself happens
     * inside updateProgress.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Holds the play/pause state the button should show. The click handler flips it before it
     * calls the player, and undoes the flip if no player could be created.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when no player exists yet. onPause stops it through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short Snackbar through the helper, anchored to the chapters layout inside this
     * fragment's root view.
     */
    public static void showMessage(ChapterVerseFragment9 chapterVerseFragment9, String text) {
        Helpers.showMessage(chapterVerseFragment9.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapter list is hidden only when the activity is showing today's verse.
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // The play label exists only in the portrait layout. Every later use of playTextView is
        // therefore guarded by an orientation check or a null check.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView  = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Theme, language and autoplay settings are all read from this one private preferences
        // file. It is also kept in a static field for the click handler.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background. Values 1 to 3 pick their own drawable and
        // player colour, and any other value falls through to the fourth.
        int whichBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (whichBackground == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (whichBackground == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (whichBackground == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The seek bar works in percent of the track length
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F27.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Settings 1 and 2 share the native-script verse and differ only in the label and
        // translation. Any other value shows the transliterated verse with the English label and
        // translation.
        int whichLanguage = preferences.getInt("SelectLanguage", 1);
        if (whichLanguage == 1 || whichLanguage == 2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("सर्वाणीन्द्रियकर्माणि प्राणकर्माणि चापरे | आत्मसंयमयोगाग्नौ जुह्वति ज्ञानदीपिते ||२७||");
            } else {
                sanskritText.setText("सर्वाणीन्द्रियकर्माणि प्राणकर्माणि चापरे |\nआत्मसंयमयोगाग्नौ जुह्वति ज्ञानदीपिते ||२७||");
            }
            if (whichLanguage == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("कुछ कठोर प्रतिज्ञा करके, कुछ लोग अपनी संपत्ति का त्याग करके, कुछ कठिन तपस्या करके, कुछ अष्टांग योग विधि का अभ्यास करके, या कुछ ईश्वरीय ज्ञान में उन्नति के लिए वेदों का अध्ययन करके प्रबुद्ध होते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("काहीजण कठोर व्रत धारण करून, काहीजण आपल्याकडील द्रव्यांचा यज्ञ करून, काहीजण खडतर तपस्या करून, काहीजण अष्टांगयोग पद्धतीचे आचरण करून किंवा काही दिव्य ज्ञानामध्ये प्रगत होण्यासाठी वेदाध्ययन करून प्रबुद्ध होतात. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("sarvāṇīndriya-karmāṇi prāṇa-karmāṇi chāpare ātma-sanyama-yogāgnau juhvati jñāna-dīpite");
            } else {
                sanskritText.setText("sarvāṇīndriya-karmāṇi prāṇa-karmāṇi chāpare\nātma-sanyama-yogāgnau juhvati jñāna-dīpite");
            }
            englishText.setText("Some, inspired by knowledge, offer the functions of all their senses and their life energy in the fire of the controlled mind.");
        }

        // With no player yet, a timer is started for 2000 ms with a 500 ms interval.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterVerseTimer9(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player has usually been reset by an earlier view, so it is prepared again
        // before its duration is read. Autoplay, which is on by default, starts only when the
        // activity's current page is 27.
        if (mediaPlayer != null){
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)){
                if (ChapterFourActivity.currentPage == 27){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play is allowed with a validated network. Pause is allowed even offline, because
                // it needs no network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    isPlaying = !isPlaying;
                    // The player is created on first use. Afterwards the existing one is prepared
                    // again with the same URL after a reset.
                    if (mediaPlayer == null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot prepare the URL, for example
                    // when the stream fails. The flag is flipped back so the button state stays
                    // unchanged.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying){
                        if (playTextView != null){
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null){
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state decides between pause and start, not the flag.
                    // Removing the pending callback on pause stops the 150 ms refresh loop.
                    if (mediaPlayer.isPlaying()){
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null){
                        // The listener is set again on every click. When the track finishes, it
                        // advances the activity's selected item and returns the UI to its stopped
                        // state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int whichLanguage = preferences.getInt("SelectLanguage", 1);
                    if (whichLanguage == 1){
                        showMessage(ChapterVerseFragment9.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (whichLanguage == 2){
                        showMessage(ChapterVerseFragment9.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVerseFragment9.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener(){
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking needs a prepared player. After a reset, the idle player is skipped until
                // it has been prepared again.
                if (mediaPlayer != null && !playerIdle){
                    SeekBar playSeekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    playSeekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first, in integer arithmetic. For
                            // example, a 61234 ms track gives 612 per step, so progress 50 seeks
                            // to 30600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * playSeekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Used for autoplay. Unlike the click path, it assumes the player is already prepared and sets
     * the pause icon without checking the flag.
     */
    public static void startPlayback(){
        isPlaying = !isPlaying;
        if (playTextView != null){
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Safe to call when no timer was ever created.
     */
    public static void cancelTimer(){
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and joins them through the helpers. The
     * hours part and its colon appear only when hours are above zero.
     */
    public static String formatTime(long milliseconds){
        int hours = (int) (milliseconds / (3600 * 1000));
        int minutes = (int) ((milliseconds % (3600 * 1000)) / (60 * 1000));
        // For example, 65000 ms gives 0 hours, 1 minute and 5 seconds. Seconds below 10 get a
        // leading "0", so the seconds part shows as 05.
        int seconds = (int) ((milliseconds % (3600 * 1000)) % (60 * 1000)) / 1000;

        String formattedTime = "";
        if (hours > 0){
            formattedTime = Helpers.joinIntString(hours, ":");
        }

        // Minutes are not padded, so 65000 ms gives 1:05.
        formattedTime = Helpers.joinStringIntStrings(formattedTime, minutes, ":", Helpers.joinStringInt(seconds < 10 ? "0" : "", seconds));

        return formattedTime;
    }

    /**
     * Must run only on a reset or new player, because setDataSource needs the idle state.
     * Preparation is synchronous, so the calling thread waits while the audio loads.
     */
    public static void prepareMedia(){
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp){
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null){
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Reschedules progressUpdater only while the player is playing, so the loop ends by itself
     * when playback stops.
     */
    public static void updateProgress(){
        if (mediaPlayer.isPlaying()){
            // The position is turned into a percentage in float maths before the cast. For
            // example, 30000 ms of a 120000 ms track gives progress 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true for any active network that has the validated capability, whatever its
     * transport. It returns false when there is no active network or the lookup throws.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                haveConnectedWifi = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return haveConnectedWifi;
    }
}
