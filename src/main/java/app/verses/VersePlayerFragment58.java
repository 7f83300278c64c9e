/*
 * Builds a screen for one verse: it inflates the verse layout, picks background and player colours
 * from saved preferences, and fills the verse and translation text by language and screen
 * orientation. Playback streams audio through one static MediaPlayer that is shared with static
 * views, so that state outlives any single fragment instance and the static helpers act on the
 * views inflated most recently. Pressing play creates the player or prepares it again, then starts
 * or pauses it. While audio plays, updateSeekBar and progressRunnable post to each other every 150
 * ms to move the seek bar and the time label. Completion and onPause call resetPlayer, which marks
 * the player idle so that the next press calls prepareAudio before starting.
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

import app.util.ViewHelpers;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment58 extends Fragment {

    /**
     * The views are static so that the static helpers (resetPlayer, updateSeekBar,
     * progressRunnable) can update them; each onCreateView points them at its own inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Created only when onCreateView finds no static player, and stopped by cancelTimer from
     * onPause.
     */
    public static CountDownTimer countDownTimer = null;

    public ConstraintLayout playVerseLayout;

    public static String audioUrl;
    public View rootView;
    /**
     * Static, so it survives recreating the fragment; the play button creates it when it is still
     * null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after resetPlayer calls reset(); a later play press then prepares the player again,
     * and touches on the seek bar are ignored until then.
     */
    private static boolean playerIdle = false;
    public TextView sanskritTextView;
    public TextView englishTextView;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that first loads
     * this class.
     */
    public static final Handler handler = new Handler();

    public static SharedPreferences preferences;

    /**
     * Passes the fragment's root view and the chaptersFragmentLayout id to ViewHelpers with a
     * short duration.
     */
    public static void showSnackbar(VersePlayerFragment58 fragment, String message) {
        ViewHelpers.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public ConstraintLayout chaptersLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // When MainActivity.isTodayVerse is set, the chapter list is hidden behind this screen.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the play label is not looked up and the static field keeps its earlier
        // value, which is why later code checks it for null.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background choice defaults to 1 when none is saved.
        int backNumber = preferences.getInt("Background", 1);

        // Night mode overrides the saved background; any number other than 1, 2 or 3, such as 0 or
        // 7, falls through to the fourth background.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (backNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backNumber == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs from 0 to 100 as a percentage of the track, which both updateSeekBar and
        // the touch listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language 1 or 2 shows the verse in Devanagari, with a Hindi label and translation for 1
        // and Marathi for 2; any other value shows the transliteration and English. Landscape puts
        // the verse on one line, while portrait splits it with a newline.
        int currentLocale = preferences.getInt("SelectLanguage", 1);
        if (currentLocale != 1 && currentLocale != 2) {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("iti kṣhetraṁ tathā jñānaṁ jñeyaṁ choktaṁ samāsataḥ mad-bhakta etad vijñāya mad-bhāvāyopapadyate");
            else
                sanskritTextView.setText("iti kṣhetraṁ tathā jñānaṁ jñeyaṁ choktaṁ samāsataḥ\nmad-bhakta etad vijñāya mad-bhāvāyopapadyate");

            englishTextView.setText("I have thus revealed to you the nature of the field, the meaning of knowledge, and the object of knowledge. Only My devotees can understand this in reality, and by doing so, they attain My divine nature.");
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("इति क्षेत्रं तथा ज्ञानं ज्ञेयं चोक्तं समासत: | मद्भक्त एतद्विज्ञाय मद्भावायोपपद्यते ||१९||");
            else
                sanskritTextView.setText("इति क्षेत्रं तथा ज्ञानं ज्ञेयं चोक्तं समासत: |\nमद्भक्त एतद्विज्ञाय मद्भावायोपपद्यते ||१९||");

            if (currentLocale == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("इस प्रकार मैंने तुम्हें क्षेत्र, ज्ञान और ज्ञेय इनका संक्षिप्त रूप बताया है, केवल मेरा भक्त ही इसे पूरी तरह से समझ सकता है और मेरी प्रकृति को प्राप्त कर सकता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("याप्रमाणे क्षेत्र (देह), ज्ञान आणि ज्ञेय यांचे संक्षिप्त रूप मी तुला सांगितले, केवळ माझा भक्तच हे पूर्णपणे जाणून माझ्या स्वभावाला प्राप्त करू शकतो.");
            }
        }

        // The timer starts only on a first visit, before any player exists.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse19Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing static player is prepared again. It starts by itself only when IsAutoPlay
        // (default true) is set and currentVerse is 19.
        if (mediaPlayer != null) {
            // prepare() runs synchronously, so the duration is known on the next line.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 19)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes ahead when the active network is validated, or when audio is already
                // playing so that pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist; MediaPlayer.create
                    // returns null on failure, and the check below flips it back and stops.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The choice follows the player's actual state rather than the playing flag;
                    // pausing removes the pending progressRunnable so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is advanced by one and the
                        // player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }

                } else {
                    // The offline message follows the same language codes: 1 gives Hindi, 2 gives
                    // Marathi and anything else gives English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showSnackbar(VersePlayerFragment58.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showSnackbar(VersePlayerFragment58.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VersePlayerFragment58.this, "Please Connect to Internet..");
                }
            }
        });

        // Seeks playback to the position the user touched on the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped with no player or an idle one, because its position and duration are not
                // usable then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar1 = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar1.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer maths divides first: a 200,050 ms track gives 2,000 ms per
                            // step, so progress 37 seeks to 74,000 ms.
                            int playPos = (mediaPlayer.getDuration() / 100) * seekBar1.getProgress();
                            mediaPlayer.seekTo(playPos);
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
        // Only a playing player is reset; a paused one stays prepared and keeps its position.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Used for autoplay from onCreateView; it expects mediaPlayer to be prepared, and it flips
     * playing rather than setting it to true.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, with 125,000 ms left, which is 2 minutes and 5 seconds,
     * so "1:2:05". Minutes are not padded and hours appear only when above zero, so 65,000 ms
     * gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * setDataSource needs a player in the idle state, either new or after reset(); any exception
     * is only printed and playerIdle then stays as it was.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Updates the seek bar and reschedules itself while audio is playing
    public static void updateSeekBar() {
        // The loop runs only while audio plays, so a pause or a reset ends it. The float cast
        // avoids integer division: 30,000 ms of 120,000 ms gives 25, where integer maths would
        // give 0.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Calls updateSeekBar first, which posts this runnable again while audio plays, and then
     * refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    public static boolean playing = false;
    public int orientation;

    // Returns true when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        // Stays false when the capabilities are null or any call throws; NET_CAPABILITY_VALIDATED
        // means the system has confirmed that the network reaches the internet.
        boolean hasInternet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            hasInternet = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return hasInternet;
    }
}
