/*
 * Shows one verse with a streaming audio player: onCreateView inflates the verse layout, picks
 * colors from saved preferences, fills the verse text by saved language and orientation, and wires
 * up the play button and seek bar. The player, its views and the idle and playing flags live in
 * static fields, so the static helpers and the handler-driven progress loop all act on whichever
 * views were inflated last. Playback goes from create or prepare, to start, to progressUpdater
 * reposting itself every 150 ms through updateProgress while audio plays. Completion, or onPause
 * during playback, runs onPlaybackComplete, which resets the player and marks it idle, so the next
 * play must prepare it again.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseAudioFragment17 extends Fragment {
    public static CountDownTimer loadTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public static SharedPreferences preferences;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player. The play button then calls
     * prepareMediaPlayer before starting, and the seek bar ignores touches until a successful
     * prepare clears this flag.
     */
    private static boolean playerIdle = false;
    /**
     * Mirrors the icon the button shows. It is toggled on each accepted click and by
     * startPlayback, and set false on completion.
     */
    public static boolean playing = false;
    /**
     * Created with the looper of the thread that loads the class; it only schedules
     * progressUpdater.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout contentLayout;
    public View rootView;
    public TextView englishText;
    public TextView sanskritText;
    public int orientation;

    /**
     * Each run moves the seek bar through updateProgress, which reposts this runnable while audio
     * plays, then shows the current position. Removing it from handler ends the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * The snackbar is anchored on this fragment's root view, so the fragment must already have run
     * onCreateView.
     */
    public static void showMessage(VerseAudioFragment17 verseAudioFragment, String s) {
        AppUtils.showSnackbar(verseAudioFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        // When today's verse is shown, the chapter list is hidden so it does not show through this
        // fragment.
        if(MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The label is only looked up in portrait. In landscape the static field is not
        // reassigned, so text updates below are guarded by orientation and visibility changes by a
        // null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is kept as a percentage; updateProgress and the seek listener both convert
        // using this 0 to 100 scale.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int savedBackground = preferences.getInt("Background", 1);

        // Night mode overrides the saved choice. Otherwise background 1, 2 or 3 picks its own
        // drawable and player color, and any other value, including 0 or negative, falls to the
        // fourth.
        if(preferences.getBoolean("IsNightMode", false))
        {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
            if(savedBackground == 1)
            {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(savedBackground == 2)
            {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(savedBackground == 3 ) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/ChapterOne%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 both get the Devanagari verse and differ only in the label and
        // translation; any other value gets the romanized verse and English text.
        if(selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape puts the verse on one line; portrait breaks it into two halves with a
            // newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अत्र शूरा महेष्वासा भीमार्जुनसमा युधि। युयुधानो विराटश्च द्रुपदश्च महारथ: ||४||");
            } else {
                sanskritText.setText("अत्र शूरा महेष्वासा भीमार्जुनसमा युधि।\nयुयुधानो विराटश्च द्रुपदश्च महारथ: ||४||");
            }
            if(selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("यहाँ (इस सेना में) भीम और अर्जुन के साथ-साथ बहादुर और महान धनुर्धर हैं। युयुधान, विराट और द्रुपद जैसे महान योद्धा भी हैं।");
            }
            else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");
                englishText.setText("येथे ( या सैन्यामध्ये ) भीम आणि अर्जुन यांच्याबरोबरीचे शूर आणि महान धनुर्धर आहेत.तसेच युयुधान,विराट आणि द्रुपद यांच्याप्रमाणे श्रेष्ठ योद्धेसुद्धा आहेत.");
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("atra śhūrā maheṣhvāsā bhīmārjuna-samā yudhi yuyudhāno virāṭaśhcha drupadaśhcha mahā-rathaḥ");
            }
            else{
                sanskritText.setText("atra śhūrā maheṣhvāsā bhīmārjuna-samā yudhi\nyuyudhāno virāṭaśhcha drupadaśhcha mahā-rathaḥ");
            }
            englishText.setText("Behold in their ranks are many powerful warriors, like Yuyudhan, Virat, and Drupad, wielding mighty bows and equal in military prowess to Bheem and Arjun.");
        }

        // Only a fragment that finds no shared player starts the load timer. An existing player is
        // prepared again, and it starts on its own when auto-play is on (default true) and
        // ChapterOneActivity.currentVerse is 4.
        if(mediaPlayer == null) {
            loadTimer = new ChapterOneAutoPlayTimer4(this, 2000L, 500L);
            loadTimer.start();
        }

        if(mediaPlayer != null) {
            // Failures in prepareMediaPlayer are only printed, so the duration below is read
            // whether or not the prepare worked.
            prepareMediaPlayer();
            String finalEndTime = formatTime(mediaPlayer.getDuration());
            totalDurationView.setText(finalEndTime);
            if(preferences.getBoolean("IsAutoPlay", true)) {
                if(ChapterOneActivity.currentVerse == 4) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play is accepted with a validated network, or without one while audio is already
                // playing, so a stream can always be paused offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first. If no player can be created it is flipped back, so the
                    // flag still matches the button.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure, which the check below handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    String finalEndTime = formatTime(mediaPlayer.getDuration());
                    totalDurationView.setText(finalEndTime);

                    if (playing) {

                        if(playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {

                        if(playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, decides between pause and start.
                    // Pausing removes the pending progressUpdater, and starting begins the loop
                    // again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is replaced on every click. At the end it advances
                        // MainActivity.selectedItem and resets everything through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                VerseAudioFragment17.onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else{
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguage == 1)
                        showMessage(VerseAudioFragment17.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(selectedLanguage == 2)
                        showMessage(VerseAudioFragment17.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VerseAudioFragment17.this, "Please Connect to Internet..");

                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until there is a prepared player. Returning false below lets
                // the SeekBar handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 185000 ms track at progress 40: 185000 / 100 = 1850, and 1850
                            // * 40 = 74000 ms, so playback jumps 74 s in. Integer division drops
                            // any remainder below 100 ms before multiplying.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the load timer. If audio is playing, the player is reset as if it had finished, so
        // leaving the screen stops the sound.
        cancelLoadTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Starts the shared player and shows the pause icon without checking the network or
     * playerIdle, so callers need a prepared mediaPlayer. The flag is toggled rather than set, so
     * it should be false on entry.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    VerseAudioFragment17.onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelLoadTimer() {
        if(loadTimer != null)
            loadTimer.cancel();
    }


    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // For 3725000 ms: hours 1, minutes 3725000 / 60000 = 62, 62 % 60 = 2, and seconds 3725 %
        // 60 = 5. The hours part is only added when above zero, and seconds under 10 get a "0"
        // prefix.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds / (1000 * 60)) % 60;
        int seconds = (int) (milliseconds / 1000) % 60;

        String timeFormatted = "";
        if (hours > 0) {
            timeFormatted = AppUtils.intThenString(hours, ":");
        }
        String secondsText = AppUtils.stringThenInt(seconds < 10 ? "0" : "", seconds);
        return AppUtils.concat(timeFormatted, minutes, ":", secondsText);
    }

    /**
     * Prepares synchronously from audioUrl on the calling thread. Success clears playerIdle and
     * rewinds the bar; an exception is printed and leaves playerIdle unchanged.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the MediaPlayer to its idle state and drops its data source, which is why
        // playerIdle is raised and later plays go through prepareMediaPlayer.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Works only while audio plays, so after a pause or completion the loop stops on its own.
        // At 30000 ms of 120000 ms, progress is 0.25 and the bar is set to 25.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as connected only when the active network reports the validated capability. A missing
     * network gives null capabilities, and any exception, such as from a null context, is printed
     * and yields false.
     */
    public boolean isNetworkAvailable(Context container) {
        boolean isConnected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) container.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities cap = cm.getNetworkCapabilities(network);

            if (cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
