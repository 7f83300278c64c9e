/*
 * Shows one verse with its translation in the language chosen in shared preferences. It plays the
 * verse's audio through a single static MediaPlayer, with a play/pause button, a 0–100 seek bar
 * and elapsed and total time labels. The player, the views and the flags playerIdle and isPlaying
 * are static, so the static methods, the progress runnable and other classes all act on the views
 * of the most recently created fragment. onCreateView binds the views, themes the layout, sets the
 * text and wires the listeners. Playback then runs through prepareMedia, start or startPlayback,
 * the 150 ms progress loop in updateProgress, and onPlaybackComplete, which resets the player and
 * marks it idle so the next play prepares it again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment86 extends Fragment {
    /**
     * Shared by every instance and static method; it is null until the first successful create on
     * a tap and is kept when the fragment is recreated.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false once prepareMedia succeeds; while
     * it is true, a tap prepares the player again first and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Read by MediaPlayer.create on the first tap and by prepareMedia each time the player is
     * prepared again after a reset.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread where
     * this class is initialised; pausing and onPlaybackComplete remove pending runs so the loop
     * stops.
     */
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop: updateProgress moves the bar and schedules the next tick only
     * while audio plays, then the elapsed label is refreshed; mediaPlayer must be non-null here.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long time = VersePlayerFragment86.mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(time));
        }
    };
    public View rootView;
    /**
     * Tracks the state the button shows; the click handler and startPlayback toggle it rather than
     * assign it, and onPlaybackComplete sets it false.
     */
    public static boolean isPlaying = false;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritTextView;
    public TextView englishTextView;
    /**
     * Started in onCreateView only when no player exists yet, and cancelled in onPause through
     * cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout fragmentLayout;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflator.inflate(R.layout.chapter_verses_fragment, container, false);
        // Stores a screen name in MainActivity's static field, and hides the chapter list when
        // MainActivity's isTodayVerse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is not looked up again, so the static keeps its earlier value,
        // or null if it was never set; every later use is guarded by an orientation check or a
        // null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // SharedPreferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundValue = preferences.getInt("Background", 1);

        // Night mode overrides the stored background choice; otherwise 1, 2 and 3 each pick their
        // own drawable and player colour, and any other value falls to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (backgroundValue == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (backgroundValue == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (backgroundValue == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent: updateProgress writes 0–100, and the seek listener divides the
        // duration by 100.
        playSeekBar.setMax(100);
        // Set the initial audio URL
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // The default 1 selects the Hindi strings, 2 the Marathi ones, and any other value the
        // transliterated Sanskrit with English; landscape puts both Sanskrit half-lines on one
        // line instead of two.
        int checkLanguage = preferences.getInt("SelectLanguage", 1);
        if (checkLanguage != 1) {
            if (checkLanguage != 2) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("Play This Verse");

                // Setting the text views for Sanskrit and English
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("arjuna uvācha\n" +
                            "evaṁ satata-yuktā ye bhaktās tvāṁ paryupāsate " +
                            "ye chāpy akṣharam avyaktaṁ teṣhāṁ ke yoga-vittamāḥ");
                }
                else
                    sanskritTextView.setText("arjuna uvācha\n" +
                        "evaṁ satata-yuktā ye bhaktās tvāṁ paryupāsate\n" +
                        "ye chāpy akṣharam avyaktaṁ teṣhāṁ ke yoga-vittamāḥ");
                englishTextView.setText("Arjun inquired: Between those who are steadfastly devoted to Your personal form and those who worship the formless Brahman, who do You consider to be more perfect in Yog?");
            }
            else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("अर्जुन उवाच |\n" +
                            "एवं सततयुक्ता ये भक्तास्त्वां पर्युपासते | ये चाप्यक्षरमव्यक्तं तेषां के योगवित्तमा: ||१||");
                }
                else
                    sanskritTextView.setText("अर्जुन उवाच |\n" +
                        "एवं सततयुक्ता ये भक्तास्त्वां पर्युपासते |\n" +
                        "ये चाप्यक्षरमव्यक्तं तेषां के योगवित्तमा: ||१||");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                // Setting the Marathi translation
                englishTextView.setText("अर्जुनाने विचारले, जे तुमच्या भक्तीमध्ये योग्य रीतीने सदैव संलग्न झालेले आहेत आणि जे अव्यक्त निर्विशेष ब्रह्माची उपासना करतात त्यापैकी कोणाला अधिक परिपूर्ण मानण्यात येते?");
            }
        }
        else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("अर्जुन उवाच |\n" +
                        "एवं सततयुक्ता ये भक्तास्त्वां पर्युपासते | ये चाप्यक्षरमव्यक्तं तेषां के योगवित्तमा: ||१||");
            }
            else
                sanskritTextView.setText("अर्जुन उवाच |\n" +
                    "एवं सततयुक्ता ये भक्तास्त्वां पर्युपासते |\n" +
                    "ये चाप्यक्षरमव्यक्तं तेषां के योगवित्तमा: ||१||");

            englishTextView.setText("अर्जुन ने पूछा, जो हमेशा आपकी भक्ति में हमेशा ठीक से जुड़े होते हैं और जो अव्यक्त निर्विशेष ब्रह्मा की पूजा करते हैं उनमें से कौन अधिक परिपूर्ण माना जाता है?");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("इस श्लोक को सुनें");
        }

        // With no player yet, a VersePlayerTimer86 is built with this fragment, 2000 and 500 and
        // started; the reference is kept so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new VersePlayerTimer86(this, 2000, 500).start();
        }

        // A player left over from an earlier view is given its source again and its duration is
        // shown; autoplay (on by default) starts it only when ChapterTwelveActivity.currentVerse
        // is 1.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwelveActivity.currentVerse == 1)
                startPlayback();
        }

        // Set OnClickListener for the play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connectivity check is skipped while audio is playing, so pausing still works
                // offline; an offline tap otherwise shows the message in the else branch.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is created, and if create returns null it
                    // is flipped back just below so the button state is unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon and label follow the flipped flag, while the pause/start branch
                    // below follows the player's real state, so the two agree only if isPlaying
                    // matched the player before the tap.
                    if (isPlaying) {
                        if (VersePlayerFragment86.playTextView != null)
                            VersePlayerFragment86.playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (VersePlayerFragment86.playTextView != null)
                            VersePlayerFragment86.playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing also removes the pending progress tick; starting calls
                    // updateProgress to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Registered again on every tap; when the audio ends on its own,
                        // MainActivity.selectedItem is advanced by one before the reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else {
                    // The message language follows the same preference values as the verse text: 1
                    // gives Hindi, 2 Marathi and anything else English.
                    int checkLanguage = preferences.getInt("SelectLanguage", 1);
                    String checkLanguageStatus;
                    if (checkLanguage == 1)
                        checkLanguageStatus = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (checkLanguage == 2)
                        checkLanguageStatus = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else
                        checkLanguageStatus = "Please Connect to Internet..";
                    showMessage(VersePlayerFragment86.this, checkLanguageStatus);
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped while the player is idle after a reset, since it then has no prepared
                // source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The division happens first, so 187,450 ms at progress 40 seeks to
                            // 1874 × 40 = 74,960 ms. The seek runs after the SeekBar's own touch
                            // handling, so getProgress() holds the value after this event.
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
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the timer and, if audio is playing, resets the player and UI
        // so playback stops; selectedItem is not advanced on this path.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts playback from code rather than from the button: it flips isPlaying, shows the pause
     * icon, starts the audio and the progress loop, and registers the same completion listener as
     * the button. mediaPlayer must be non-null and prepared when this is called.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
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
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer was ever started.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // Function to format time from milliseconds to [h:]m:ss format
    public static String formatTime(long timeInMillis) {
        int seconds, minutes, hours;
        // Worked example: 3,725,000 ms gives 1 hour, the remainder 125,000 gives 2 minutes and the
        // remainder 5,000 gives 5 seconds, so "1:2:05"; 65,000 ms gives "1:05". Only the seconds
        // are zero-padded.
        hours = (int) (timeInMillis / (1000 * 60 * 60));
        timeInMillis %= (1000 * 60 * 60);
        // The cast binds before the division; this is fine because the remainder is below
        // 3,600,000 and fits an int.
        minutes = (int) timeInMillis / (1000 * 60);
        timeInMillis %= (1000 * 60);
        seconds = (int) (timeInMillis / 1000);
        String formattedTime = "";
        if (hours > 0)
            formattedTime += hours + ":";
        formattedTime += minutes + ":";
        if (seconds < 10)
            formattedTime += "0";
        formattedTime += seconds;
        return formattedTime;
    }

    // Prepare the media player with the audio source
    public static void prepareMedia() {
        // setDataSource needs a player in the idle state, which the reset in onPlaybackComplete
        // provides; any failure is only printed, leaving playerIdle and the bar unchanged.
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

    // Reset player and UI
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state, so it needs a data source and a prepare
        // before the next start; playerIdle records this for the click handler.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Show a message with the given text in the fragment layout

    public static void showMessage(VersePlayerFragment86 versePlayerFragment86, String message) {
        // Needs a fragment instance because the Snackbar is placed using that fragment's rootView
        // and its chaptersFragmentLayout.
        AppUtils.showMessage(versePlayerFragment86.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction, so 45,000 ms of 180,000 ms gives 0.25 × 100 = 25.
            // The next tick is posted only while audio plays, so the loop ends by itself on pause
            // or completion.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A network counts only when the system has validated it; no active network, missing
            // capabilities or any exception all give false.
            NetworkCapabilities capability = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capability != null && capability.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
