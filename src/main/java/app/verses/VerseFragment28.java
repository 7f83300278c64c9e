/*
 * Shows one verse with its translation in a themed layout and streams the verse's recitation
 * through one MediaPlayer held in static fields. onCreateView binds the views to fields, picks the
 * background and text from saved preferences and screen orientation, and either starts an autoplay
 * timer or reloads an existing player. The play button creates or reloads the player and toggles
 * it, while updateProgress and progressUpdater re-post each other every 150 ms to move the seek
 * bar as a percentage. resetPlayer returns the player to idle on completion or pause, and
 * prepareMedia must run before it plays again; static helpers let other classes start, pause or
 * autoplay it.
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

import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment28 extends Fragment {

    public TextView englishText, sanskritText;
    public int orientation;
    /**
     * Button state, flipped on each accepted click and by startPlayback; it decides which icon
     * shows, separately from whether the player is actually running.
     */
    public static boolean playing = false;
    public static MediaPlayer mediaPlayer = null;
    /**
     * True after resetPlayer and until prepareMedia next succeeds; while true, a click reloads the
     * player before toggling and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout backgroundLayout, playVerseLayout;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar and time label; updateProgress re-posts this runnable only while
     * the player is playing, so the loop stops by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Assigned in onCreateView and read by prepareMedia whenever a reset player is reloaded.
     */
    public static String audioUrl;
    public static SharedPreferences prefs;
    public View rootView;
    /**
     * Created only when no player exists yet, and cancelled through cancelTimer from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    public VerseFragment28() {
        // Required empty public constructor
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records which fragment is shown in a static field on MainActivity; when isTodayVerse is
        // set, the chapter list behind this fragment is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // In landscape playTextView is not looked up, so it keeps whatever it held before; later
        // code checks orientation or null before touching it.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = (TextView) rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the theme; themes 1 to 3 each get their own background and player
        // colour, and any other value, including a missing key, falls back only if the default of
        // 1 is not used, otherwise the last branch covers 4 and up.
        int theme = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (theme == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (theme == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (theme == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // calculation rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterFive%2F26.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int lang = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and prompt;
        // any other value shows the transliteration and English. Landscape puts each verse on one
        // line, portrait breaks it in two.
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("कामक्रोधवियुक्तानां यतीनां यतचेतसाम् | अभितो ब्रह्मनिर्वाणं वर्तते विदितात्मनाम् ||२६||");
            else
                sanskritText.setText("कामक्रोधवियुक्तानां यतीनां यतचेतसाम् |\nअभितो ब्रह्मनिर्वाणं वर्तते विदितात्मनाम् ||२६||");

            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("जो लोग क्रोध और सभी भौतिक इच्छाओं से मुक्त हैं, आत्मसाक्षात्कारी, आत्म-नियंत्रित और निरंतर पूर्णता के लिए प्रयास करते हैं, उन्हें निकट भविष्य में ब्रह्मा से मुक्ति का आश्वासन दिया जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishText.setText("जे क्रोध आणि सर्व भौतिक इच्छांपासून मुक्त आहेत, आत्मसाक्षात्कारी, आत्मसंयमी आहेत आणि सतत पूर्णत्वाकरिता प्रयत्न करीत आहेत, त्यांना निकट भविष्यकाळात ब्रम्हामधील मुक्तीची निश्चिती असते.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("kāma-krodha-viyuktānāṁ yatīnāṁ yata-chetasām abhito brahma-nirvāṇaṁ vartate viditātmanām");
            else
                sanskritText.setText("kāma-krodha-viyuktānāṁ yatīnāṁ yata-chetasām\nabhito brahma-nirvāṇaṁ vartate viditātmanām");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("For those sanyāsīs, who have broken out of anger and lust through constant effort, who have subdued their mind, and are self-realized, liberation from material existence is both here and hereafter.");
        }

        // With no player yet, a ChapterFiveVerse26AutoPlayTimer is built from this fragment with
        // 2000 and 500 and started.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFiveVerse26AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is reloaded and starts only if IsAutoPlay (default true) is set and
        // currentVerse is 26.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 26) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click proceeds on a validated network, or offline when audio is already
                // playing, so playback can still be paused without a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped before the player is obtained, so a failed
                    // MediaPlayer.create, which returns null, must flip it back before returning.
                    playing = !playing;
                    // The first click creates the player from the URL; later clicks reload the
                    // existing one after a reset.
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // The duration label is refreshed on every click because a reload may have
                    // loaded the stream again.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player is toggled from its own state, after the icon was set from
                    // playing; starting also kicks off the 150 ms progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the selected item on MainActivity moves forward by one and
                        // the player is reset, which leaves it idle until the next prepareMedia.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int lang = prefs.getInt("SelectLanguage", 1);
                    if (lang == 1)
                        showMessage(VerseFragment28.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (lang == 2)
                        showMessage(VerseFragment28.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VerseFragment28.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No seek happens while the player is reset, since it has no loaded stream until
                // prepareMedia runs again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first in integer arithmetic, so
                            // 61,250 ms at progress 40 gives 612 × 40 = 24,480 ms.
                            int playPos = mediaPlayer.getDuration() / 100 * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPos);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
     * Hours appear only when above zero, minutes are never padded and seconds always take two
     * digits: 65,000 ms gives "1:05" and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) (milliseconds / 60000);
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000);
        String timeFormat = "";
        if (hours > 0) timeFormat += hours + ":";
        timeFormat += minutes + ":";
        if (seconds < 10) timeFormat += "0";
        timeFormat += seconds;
        return timeFormat;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment stops any pending autoplay timer and, if audio is playing, resets
        // the player so it does not keep playing in the background.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    public static void startPlayback () {
        // playing is toggled, not set, so it ends true only if it was false before; the caller
        // must have a prepared player, since start is called on mediaPlayer directly.
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void autoPlay (boolean isVerseAutoPlayEnabled) {
        if (isVerseAutoPlayEnabled) {
            // Acts only on an existing, idle player: it reloads, rewinds and starts.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer () {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static void pausePlayback () {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The progress callback is not removed here, but its next run stops re-posting because
            // the player is no longer playing.
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * The seek bar is zeroed after loading, so it keeps its value if loading throws. prepare() is
     * synchronous and blocks until the stream is ready. Any exception is printed and dropped.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // playerIdle is cleared only after a successful prepare, so a failed load leaves the
            // player marked idle and the next click retries the load.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending callback stops the progress loop, which would otherwise query a
        // reset player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is divided as a float before scaling, so 30,000 ms of 120,000 ms gives
            // 25; integer division would give 0 until the end.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(VerseFragment28 verseFragment28, String internet) {
        // Shows a short Snackbar through AppUtils, anchored on this fragment's root view and its
        // background layout id.
        AppUtils.showMessage(verseFragment28.rootView, R.id.chaptersFragmentLayout, internet, Snackbar.LENGTH_SHORT);
    }

    //Check Network Connection Of User
    public boolean isNetworkAvailable(Context context) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
