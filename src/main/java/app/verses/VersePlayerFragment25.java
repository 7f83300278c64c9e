/*
 * Plays the audio recitation of one verse and shows its text in a fragment, with a play/pause
 * button, a percentage seek bar, and elapsed and total time labels. onCreateView reads shared
 * preferences to pick the background and the text. It then wires the button and seek bar. If no
 * player exists yet it starts an auto-play timer; otherwise it prepares the existing player and
 * may auto-play. The player, the idle and playing flags, the timer and the view references are
 * static, so the static helpers always act on the views of the most recently created instance. A
 * Handler reposts progressUpdater every 150 ms while audio plays, and onPlaybackCompleted resets
 * both player and UI.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment25 extends Fragment {

    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Static so the static helpers and the progress Runnable can reach these views; they are
     * reassigned on each onCreateView, so those helpers must run only after a view has been
     * created.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * Updates the seek bar first, then the elapsed-time label. scheduleProgressUpdate reposts this
     * Runnable only while the player is playing, so the loop ends by itself once playback pauses
     * or stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            scheduleProgressUpdate();

            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today-verse mode the activity's chapter list is hidden behind this fragment.
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play hint label is only looked up in portrait, which is why every later use checks
        // it for null.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playTextView=rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackground = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Otherwise values 1 to 3 pick their own
        // drawable and player colour, and any other value, including an unknown one, falls through
        // to the fourth set.
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (selectedBackground == 1) {
                //Back ground Setup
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

// Progress is tracked as a percentage (0-100)
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F30.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 both show the Devanagari verse and differ only in the translation and
        // hint. Any other value shows the transliteration with English text. Landscape puts the
        // verse on one line, portrait splits it in two.
        int selectedLanguage=preferences.getInt("SelectLanguage",1);
        if(selectedLanguage==1||selectedLanguage==2){
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("सर्वेऽप्येते यज्ञविदो यज्ञक्षपितकल्मषा: | यज्ञशिष्टामृतभुजो यान्ति ब्रह्म सनातनम् ||३०||");
            }
            else{
                sanskritText.setText("सर्वेऽप्येते यज्ञविदो यज्ञक्षपितकल्मषा: |\n" +
                        "यज्ञशिष्टामृतभुजो यान्ति ब्रह्म सनातनम् ||३०||");
            }

            if(selectedLanguage==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("ये सभी  जो यज्ञ के उद्देश्य को अच्छी तरह से जानते हैं, पाप कर्मों से मुक्त हो जाते हैं और यज्ञ के अवशिष्ट अमृत को चखकर वे सनातन ब्रम्हस्तर को प्राप्त करते हैं।");
            }
            else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("यज्ञाचे प्रयोजन उत्तम रीतीने जाणणारे हे सर्व यज्ञकर्ते  पापकर्मांतून मुक्त होतात आणि यज्ञाच्या अवशिष्टरूपी अमृताची चव घेतल्यामुळे, ते सनातन ब्रम्हस्तराची प्राप्ती करतात.");
            }
        }
        else{
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("sarve ’pyete yajña-vido yajña-kṣhapita-kalmaṣhāḥ yajña-śhiṣhṭāmṛita-bhujo yānti brahma sanātanam");
            }
            else{
                sanskritText.setText("sarve ’pyete yajña-vido yajña-kṣhapita-kalmaṣhāḥ\n" +
                        "yajña-śhiṣhṭāmṛita-bhujo yānti brahma sanātanam");
            }

            if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("All these knowers of sacrifice are cleansed of their impurities as a result of such performances.Those who know the secret of sacrifice, and engaging in it, partake of its remnants that are like nectar, advance toward the Absolute Truth.");
        }

        // With no player yet, the timer (total 2000 ms, tick 500 ms) is started here. With a
        // player left over from an earlier instance, it is re-prepared, and auto-play runs only
        // when enabled and page 30 is current.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourSection30AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // Any exception from setDataSource or prepare is caught inside prepareAudio, so the
            // duration below is read from whatever state the player is left in.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if(ChapterFourActivity.currentPage == 30){
                    autoPlay();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being online is required to start playback, but a playing player can still be
                // paused offline. getContext may be null here; isNetworkAvailable then catches the
                // failure and returns false.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist, so the null check
                    // below flips it back when creation fails.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure. A player reset by onPlaybackCompleted is instead re-prepared
                        // through prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag, while the actual pause or start below
                    // follows the player's real state.
                    if (isPlaying) {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress update so the bar stops. Starting kicks
                    // off the 150 ms update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        scheduleProgressUpdate();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click. On completion it advances
                        // MainActivity.selectedItem and then resets the player and UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                } else {
                    // Offline message in the user's language, shown as a short snackbar.
                    final int selectedLanguage=preferences.getInt("SelectLanguage",1);
                    if(selectedLanguage==1)
                        showMessage(VersePlayerFragment25.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(selectedLanguage==2)
                        showMessage(VersePlayerFragment25.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment25.this,"Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking happens only on a prepared player; after a reset (playerIdle) the touch
                // just moves the bar.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first. For example, a 95000 ms duration gives
                            // 950 ms per percent, so progress 40 seeks to 38000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar process the touch itself, which is what moves
                // its progress before the posted seek reads it.
                return false;
            }
        });


        return rootView;
    }
    public static void showMessage(VersePlayerFragment25 messagePlayer, String s) {
        // Shows the snackbar on the given instance's root view, anchored by the chapters layout
        // id.
        AppUtils.showSnackbar(messagePlayer.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    public static CountDownTimer countDownTimer = null;

    /**
     * Assumes mediaPlayer is non-null and prepared. isPlaying is toggled rather than set, so it
     * reads true only if it was false before.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;

        if(playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        scheduleProgressUpdate();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Each field is derived from milliseconds. For example, 3725000 gives hours 1, minutes 2
        // and seconds 5; seconds under 10 get a "0" prefix, and the hour part is empty when hours
        // is 0.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60)) / 1000;

        String hourPrefix = (hours > 0) ? AppUtils.numberWithSuffix(hours, ":") : "";
        String secondPrefix = (seconds < 10) ? "0" : "";

        return AppUtils.concatWithNumber(hourPrefix, minutes, ":", AppUtils.prefixWithNumber(secondPrefix, seconds));
    }
    public static void prepareAudio() {
        // Used on a player that already exists, such as one reset after completion. It marks the
        // player ready and rewinds the bar. On failure the exception is printed and playerIdle
        // keeps its old value.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static MediaPlayer mediaPlayer = null;
    /**
     * True after onPlaybackCompleted has reset the player, until prepareAudio succeeds. While
     * true, clicks re-prepare the player and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static boolean isPlaying = false;
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a network whose connectivity has been validated counts. No active network,
            // missing capabilities or any exception give false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play); // Change to Play icon
        currentTimeView.setText("0:00");
    }
    public static void scheduleProgressUpdate() {
        if (mediaPlayer.isPlaying()) {
            // Progress is the elapsed fraction as a percentage. For example, 30000 ms of 120000
            // gives 25. When the player is not playing, nothing is reposted, which ends the update
            // loop.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
