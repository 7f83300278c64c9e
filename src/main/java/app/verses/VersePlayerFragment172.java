/*
 * Shows one verse of the chapter with its Sanskrit text, a translation and a streamed audio player
 * that has a play button and a seek bar. onCreateView binds the views into static fields, applies
 * the background from preferences, picks the text by language and orientation, and then wires the
 * button and seek bar. The static helpers all share one static MediaPlayer, handler and
 * progressUpdater. updateSeekBar re-posts progressUpdater every 150 ms while audio plays,
 * resetPlayer returns the player to idle, and prepareAudio reloads audioUrl into it before the
 * next start. onPause resets any playing audio.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment172 extends Fragment {

    /**
     * Static, so it outlives the view and is shared by every instance of this fragment; it stays
     * null until the first successful play tap creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset(); while true, the player must go through prepareAudio before
     * it can start again, and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;

    public static SharedPreferences preferences;
    /**
     * The no-argument constructor ties this handler to the looper of the thread that first
     * initializes this class.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Each run calls updateSeekBar, which posts this runnable again after 150 ms while the player
     * is playing; this forms a polling loop that ends once playback stops or resetPlayer removes
     * the callbacks.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentPosition));
        }
    };
    /**
     * Holds the state the play button shows. It is flipped before the player acts so the icon and
     * prompt can be chosen first.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    /**
     * Needs rootView to be inflated already; it passes the chapters layout id and a short duration
     * to AppUtils.
     */
    public static void showSnackbar(VersePlayerFragment172 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the current screen name in MainActivity, and hides the chapter list when today's
        // verse mode is on.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        // Read before the lookups so that playTextView is skipped in landscape.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background number. Values 1, 2 and 3 pick their matching
        // drawable and colour, and any other value falls through to the fourth set; the default is
        // 1.
        int backgroundNumber = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
            if(backgroundNumber == 1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(backgroundNumber == 2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(backgroundNumber == 3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage of the track, the scale that both
        // updateSeekBar and the seek listener use.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F25.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language 1 and 2 (default 1) show the Devanagari verse with their own prompt and
        // translation; any other value shows the transliteration and the English text. Landscape
        // puts the verse on one line, and portrait splits it into four.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("दंष्ट्राकरालानि च ते मुखानि दृष्ट्वैव कालानलसन्निभानि | दिशो न जाने न लभे च शर्म प्रसीद देवेश जगन्निवास ||२५||");
            } else {
                sanskritVerseText.setText("दंष्ट्राकरालानि च ते मुखानि\n" +
                        "दृष्ट्वैव कालानलसन्निभानि |\n" +
                        "दिशो न जाने न लभे च शर्म\n" +
                        "प्रसीद देवेश जगन्निवास ||२५||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("हे देवाधिदेव, हे जगन्निवास ! कृपया मुझ पर प्रसन्न हों।  आपके मृत्युरूपी प्रज्वलित मुंह और भयानक दांतों को देखकर मैं अपना संतुलन नहीं रख रहा हूं। मैं हर तरफ से भ्रमित हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("हे देवाधिदेव , हे जगन्निवास ! कृपया माझ्यावर प्रसन्न व्हा. तुमची मृत्युरूपी  प्रज्वलित मुखे आणि भयानक दात पाहून मी माझे संतुलन राखू शकत नाही. सर्वच बाजूंनी मी गोंधळलो आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("danṣhṭrā-karālāni cha te mukhāni dṛiṣhṭvaiva kālānala-sannibhāni diśho na jāne na labhe cha śharma prasīda deveśha jagan-nivāsa");
            } else {
                sanskritVerseText.setText("danṣhṭrā-karālāni cha te mukhāni\n" +
                        "dṛiṣhṭvaiva kālānala-sannibhāni\n" +
                        "diśho na jāne na labhe cha śharma\n" +
                        "prasīda deveśha jagan-nivāsa");
            }

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
                englishVerseText.setText("Having seen your many mouths bearing your terrible teeth, resembling the raging fire at the time of annihilation, I forget where I am and do not know where to go. O Lord of lords, you are the shelter of the universe; please have mercy on me.");
        }


        if (mediaPlayer == null) {
            countDownTimer = new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long millisUntilFinished) { }
                @Override
                public void onFinish() { }
            }.start();
        }
        // An existing player is reused. Playback starts by itself only when IsAutoPlay is set
        // (default true) and currentVerse is 25.
        if (mediaPlayer != null) {
            // Reloads audioUrl into the existing player and prepares it synchronously, so
            // getDuration on the next line has a value.
            prepareAudio();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if(isAutoPlay && ChapterElevenActivity.currentVerse == 25){
                autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap goes ahead when the network is validated, or when audio is already playing
                // so it can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped up front; if no player can be created below, it is
                    // flipped back so it does not drift from the real state.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The action follows the player's real state rather than isPlaying. Pausing
                    // removes the pending progress update, and starting begins the polling loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem advances by one and the player
                        // is reset, so the next tap reloads it through prepareAudio.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // With no usable network and nothing playing, a message in the selected
                    // language is shown instead.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1){
                        showSnackbar(VersePlayerFragment172.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if (language == 2){
                        showSnackbar(VersePlayerFragment172.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showSnackbar(VersePlayerFragment172.this, "Please Connect to Internet..");
                    }

                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking only makes sense on a loaded player; an idle player after reset has no
                // duration to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage of the track length
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            // For example, a 90,500 ms track gives 905 ms per step, so progress 40
                            // seeks to 36,200 ms.
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb still moves
                // and updates its progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is playing is reset; a paused player stays loaded with its position
        // intact.
        cancelCountDownTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Expects mediaPlayer to be prepared and isPlaying to be false, because it flips the flag
     * rather than setting it. It sets the pause icon, starts playback, begins progress polling and
     * installs the same completion handling as the play button.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds with integer division and shows hours only when non-zero. Minutes are
     * not padded, but seconds are padded to two digits. For example, 65,000 gives "1:05", and
     * 3,725,000 gives 1 h, 2 min and 5 s, so "1:2:05".
     */
    public static String formatDuration(long durationMillis) {
        int hours = (int) (durationMillis / 3600000);
        int minutes = (int) ((durationMillis % 3600000) / 60000);
        int seconds = (int) (((durationMillis % 3600000) % 60000) / 1000);

        String formattedTime = "";
        if (hours > 0) formattedTime += hours + ":";
        formattedTime += minutes + ":";
        if (seconds < 10) formattedTime += "0";
        formattedTime += seconds;
        return formattedTime;
    }

    /**
     * Blocks while preparing. Only on success is playerIdle cleared and the bar set to 0; any
     * exception is printed and leaves playerIdle unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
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
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps fractions: at 30,000 of 120,000 ms the result is 0.25 × 100 =
            // 25, whereas integer division would give 0. The delayed post happens only while
            // playing, so the loop ends on its own.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network has the VALIDATED capability. No active network,
     * missing capabilities or any exception, such as a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities netCaps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (netCaps != null && netCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
