/*
 * Shows one verse and its translation in a language taken from preferences, and plays the verse's
 * recitation from a remote audio URL. A play/pause button, a seek bar and elapsed and total time
 * labels control and track the audio. The player, the views and the flags live in static fields,
 * so static helpers and any later instance of the fragment work with the same MediaPlayer.
 * Playback starts from the button, or from startPlayback when auto-play applies. While it runs,
 * progressUpdater and updateProgress repost each other every 150 ms. onPlaybackFinished resets the
 * player and marks it idle, so the next start must go through prepareAudio.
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

import app.common.util.helpers.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment122 extends Fragment {
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    /**
     * These views are static so the static playback helpers can reach them. Each onCreateView
     * rebinds them to the newest layout.
     */
    public static @SuppressLint("StaticFieldLeak")
    TextView currentTimeView;
    public static @SuppressLint("StaticFieldLeak")
    TextView totalDurationView;
    public static @SuppressLint("StaticFieldLeak")
    SeekBar playSeekBar;
    public static @SuppressLint("StaticFieldLeak")
    TextView playTextView;
    public static @SuppressLint("StaticFieldLeak")
    Button playVerseButton;
    public ConstraintLayout playVerseLayout;
    /**
     * Shared by every instance of this fragment. It is created lazily on the first tap and is then
     * reused, reset and re-prepared rather than recreated.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true after onPlaybackFinished resets the player, and to false once prepareAudio
     * succeeds. While it is true, seek-bar touches are ignored and the button prepares the player
     * again before starting it.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The position is read from the player itself, so the label follows seeks as well as
            // normal playback.
            long length=mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(length));
        }

    };
    public static String audioUrl;
    public View rootView;
    public int orientation;
    /**
     * Mirrors what the button shows rather than the player's state. A tap and startPlayback flip
     * it, and the end of playback forces it to false.
     */
    public static boolean playing=false;
    public static CountDownTimer countDownTimer=null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState){
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, parent, false);
        // Marks this screen as current for the activity. In today-verse mode the activity's
        // chapter list is hidden behind it.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait. In landscape the static field keeps
        // whatever it held before, so every text write to it is guarded by orientation and every
        // visibility change checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background. Values 1 to 3 pick their own drawable and
        // player colour, and any other value falls to the fourth pair.
        int selectedBackground = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (selectedBackground == 1) {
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
        }
        // A maximum of 100 makes progress a percentage, which updateProgress and the seek
        // calculation both rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterFive%2F12.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language=preferences.getInt("SelectLanguage",1);
        // Settings 1 and 2 use the Devanagari verse with their own translation and label. Any
        // other value uses the romanized verse with English text. Portrait splits the verse over
        // two lines with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("युक्त: कर्मफलं त्यक्त्वा शान्तिमाप्नोति नैष्ठिकीम् | अयुक्त: कामकारेण फले सक्तो निबध्यते ||१२||");
            }
            else {
                sanskritText.setText("युक्त: कर्मफलं त्यक्त्वा शान्तिमाप्नोति नैष्ठिकीम् |\nअयुक्त: कामकारेण फले सक्तो निबध्यते ||१२||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("वह आत्मा जो ईश्वर के प्रति समर्पित है, अडिग शांति प्राप्त करता है, क्योंकि वह मुझे अपने सभी कर्मों का फल प्रदान करता है; लेकिन वह जो भगवान से संबंधित नहीं है और जो अपने श्रम के फल के लिए लालची है, वह बाध्य है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("निष्ठेने भक्ती करणारा जीव अढळ शांतता प्राप्त करतो, कारण तो आपल्या सर्व कर्मांची फळे मला अर्पण करतो; परंतु जो भगवंतांशी संबंधित नाही आणि जो आपल्या श्रमामुळे निर्माण होणाऱ्या कर्मफळांचा लोभी आहे तो बद्ध आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yuktaḥ karma-phalaṁ tyaktvā śhāntim āpnoti naiṣhṭhikīm ayuktaḥ kāma-kāreṇa phale sakto nibadhyate");
            } else {
                sanskritText.setText("yuktaḥ karma-phalaṁ tyaktvā śhāntim āpnoti naiṣhṭhikīm\nayuktaḥ kāma-kāreṇa phale sakto nibadhyate");
            }
            englishText.setText("Offering the results of all activities to God, the karm yogis attain everlasting peace. Whereas those who, being impelled by their desires, work with a selfish motive become entangled because they are attached to the fruits of their actions.");
        }
        // With no player yet, only a timer is created here, given this fragment, 2000 and 500. The
        // audio is loaded later.
        if(mediaPlayer ==null){
            countDownTimer=new ChapterFiveAutoPlayTimer12(this, 2000, 500);
            countDownTimer.start();
        }
        // A player kept from an earlier instance is loaded with this verse's URL again and shows
        // its duration. Auto-play defaults to on, and it applies only when the activity's current
        // verse is 12.
        if (mediaPlayer !=null) {
            prepareAudio();
            long totalDuration =mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(totalDuration));
            boolean checkAutoPlay=preferences.getBoolean("IsAutoPlay",true);
            if (checkAutoPlay && ChapterFiveActivity.currentVerse==12){
                startPlayback();
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap is accepted when the network is validated or audio is already playing, so
                // pausing still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing=!playing;
                    if(mediaPlayer ==null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle){
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing=!playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if(playing){
                        if(playTextView!=null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else{
                        if(playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The icon was set from the flag, but the player's real state decides whether
                    // this tap pauses or starts. Pausing also removes the pending progress update
                    // so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is attached again on each tap. On completion it advances
                        // MainActivity.selectedItem, then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackFinished(mp);
                            }
                        });
                    }
                }
                else{
                    // The offline message follows the same language setting as the verse text.
                    int language=preferences.getInt("SelectLanguage",1);
                    if(language==1)
                        showMessage(VersePlayerFragment122.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(language==2)
                        showMessage(VersePlayerFragment122.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment122.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, since it then has no
                // prepared media.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a duration of 185000 ms divided by 100 gives 1850, and
                            // progress 40 gives 74000 ms. Integer division drops any remainder
                            // below 100 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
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
    public void onPause(){
        super.onPause();
        // Leaving the screen stops the pending timer. It also resets any playing audio, so the
        // next start prepares it again.
        cancelCountDown();
        if(mediaPlayer !=null && mediaPlayer.isPlaying() ) {
            onPlaybackFinished(mediaPlayer);
        }
    }
    public static void showMessage(VersePlayerFragment122 fragment, String message) {
        // Shows a short snackbar anchored in this fragment's root view.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    /**
     * The caller must have prepared mediaPlayer. The flag is flipped rather than set, so it is
     * expected to be false beforehand, as it is after onPlaybackFinished.
     */
    public static void startPlayback() {
        playing=!playing;
        if(playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackFinished(mp);
                }
            });
        }
    }
    public static void cancelCountDown(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // Example: 3725000 ms gives hours 1, minutes 125000 / 60000 = 2, and seconds 5000 / 1000 =
        // 5, which makes "1:2:05". 65000 ms gives "1:05". Only seconds are zero-padded.
        int hours = (int) (milliseconds / 3600000L);
        int minutes = (int) ((milliseconds % 3600000L) / 60000L);
        int seconds = (int) ((milliseconds % 60000L) / 1000L);
        String hoursString = hours > 0 ? hours + ":" : "";
        String minutesString = minutes + ":";
        String secondsString = (seconds < 10 ? "0" : "") + seconds;
        return hoursString + minutesString + secondsString;
    }

    /**
     * The player must be idle, as it is after reset, for setDataSource to work. Any exception is
     * printed and swallowed, which leaves playerIdle unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackFinished(MediaPlayer mp) {
        // reset returns the player to its idle state and drops its data source. Removing the
        // callbacks ends the progress loop before the controls are returned to their stopped look.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);

        playing=false;
        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Example: a position of 30000 ms in a 120000 ms track gives 0.25 × 100 = 25. The float cast
     * keeps the division from truncating to 0. The next update is posted only while playing, so
     * the loop ends on pause or completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Counts as connected only when the active network has been validated for internet access. No
     * active network, null capabilities, or any exception, such as a null context, all yield
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isInternetConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = connectivityManager.getActiveNetwork();
            NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);

            if (actNw != null) {
                isInternetConnected = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternetConnected;
    }
}
