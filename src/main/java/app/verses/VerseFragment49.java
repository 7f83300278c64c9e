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
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment49 extends Fragment {
    /**
     * These view fields are static, so each onCreateView overwrites them with its own views, and
     * the static playback methods act on whichever fragment last inflated its layout.
     */
    @SuppressLint("StaticFieldLeak") public static TextView playTextView;
    public int orientation;
    public View rootView;
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak") public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak") public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackComplete has reset the player; a reset player needs its data
     * source set and prepared again, which the click handler does through prepareAudio when this
     * is true.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument Handler binds to the looper of the thread that first initialises this class,
     * and all progress updates are posted through it.
     */
    public static final Handler handler = new Handler();

    /**
     * Together with updateProgress this forms a loop: updateProgress posts this runnable after 150
     * ms, and the runnable calls updateProgress again, so the loop runs only while the player
     * reports it is playing or until the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();

            // Update current time text
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Tracks the play/pause button state, toggled separately from mediaPlayer.isPlaying(); the
     * click handler flips it before it knows whether a player could be created.
     */
    public static boolean isPlaying = false;

    public TextView sanskritVerseText, englishVerseText;

    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short Snackbar through AppUtils, anchored to the fragment's root view and the
     * chapters layout id.
     */
    public static void showMessage(VerseFragment49 verseFragment49, String msg) {
        AppUtils.showSnackbar(verseFragment49.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the current fragment name in MainActivity and, in today's-verse mode, hides the
        // chapter list behind this fragment.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play prompt is looked up only outside landscape, so in landscape the static field
        // keeps an earlier value or null; later uses check orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        //Background Color
        int backColor = preferences.getInt("Background", 1);
        // Night mode takes precedence over the chosen background; otherwise values 1 to 3 pick the
        // matching drawable and player colour, and any other value, such as 4 or 0, falls through
        // to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (backColor == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (backColor == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (backColor == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100; updateProgress and the seek listener
        // both rely on this scale.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F33.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // prompt; any other value shows the transliteration with English. In landscape the verse
        // stays on one line, while portrait splits its halves with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) { sanskritVerseText.setText("सदृशं चेष्टते स्वस्या: प्रकृतेर्ज्ञानवानपि | प्रकृतिं यान्ति भूतानि निग्रह: किं करिष्यति ||३३||"); }
            else { sanskritVerseText.setText("सदृशं चेष्टते स्वस्या: प्रकृतेर्ज्ञानवानपि |\nप्रकृतिं यान्ति भूतानि निग्रह: किं करिष्यति ||३३||"); }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playTextView.setText("इस श्लोक को सुनें"); }
                englishVerseText.setText("बुद्धिमान व्यक्ति भी अपने स्वभाव के अनुसार कार्य करता है, क्योंकि हर कोई तीन गुणों द्वारा प्राप्त प्रकृति के अनुसार कार्य करता है। जबरन दमन से क्या हासिल होगा?");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playTextView.setText("हा श्लोक ऐका"); }
                englishVerseText.setText("ज्ञानी मनुष्यसुद्धा आपल्या स्वतःच्या प्रकृतीनुसार कार्य करतो, कारण प्रत्येकजण तीन गुणांद्वारे प्राप्त झालेल्या प्रकृतीनुसार कार्य करतो. बळेच निग्रह केल्याने काय साधणार आहे?");
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playTextView.setText("Play This Verse"); }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) { sanskritVerseText.setText("sadṛiśhaṁ cheṣhṭate svasyāḥ prakṛiter jñānavān api prakṛitiṁ yānti bhūtāni nigrahaḥ kiṁ kariṣhyati"); }
            else { sanskritVerseText.setText("sadṛiśhaṁ cheṣhṭate svasyāḥ prakṛiter jñānavān api\nprakṛitiṁ yānti bhūtāni nigrahaḥ kiṁ kariṣhyati"); }
            englishVerseText.setText("Even wise people act according to their natures, for all living beings are propelled by their natural tendencies. What will one gain by repression?");
        }

        // With no shared player yet, a timer is started instead of loading audio here.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeAutoPlay33Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player, shared statically with earlier views, is loaded with this verse's
        // URL and starts on its own only when IsAutoPlay (default true) is set and
        // ChapterThreeActivity.currentPage is 33.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThreeActivity.currentPage == 33) { startPlayback(); }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle playback of the audio when the button is clicked
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares synchronously and returns null on failure,
                        // which the check below handles by undoing the toggle.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        // A player left idle by onPlaybackComplete has to be loaded and prepared
                        // again before it can start.
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null) {playTextView.setVisibility(View.INVISIBLE);}
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null) {playTextView.setVisibility(View.VISIBLE);}
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing or starting is chosen from the player's real state rather than the
                    // flag; pausing removes the pending updater so the progress loop stops, and
                    // starting begins the loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if(mediaPlayer!=null){
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On completion, MainActivity.selectedItem is advanced by one
                                // before the player is reset and the controls return to their play
                                // state.
                                MainActivity.selectedItem+=1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else {
                    // Without a validated network and with nothing playing, a message in the
                    // selected language is shown instead.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) { showMessage(VerseFragment49.this, "कृपया इंटरनेट से कनेक्ट करें"); }
                    else if (language == 2) { showMessage(VerseFragment49.this, "कृपया इंटरनेटशी कनेक्ट व्हा"); }
                    else { showMessage(VerseFragment49.this, "Please Connect to Internet.."); }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, because it has no
                // prepared source then.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int duration = mediaPlayer.getDuration();
                            // duration / 100 is integer division done first, so for a 45,678 ms
                            // track each step is 456 ms and progress 50 seeks to 22,800 ms.
                            int newPosition = (progress * (duration / 100));
                            mediaPlayer.seekTo(newPosition);

                            // Update current time text
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb still moves
                // and the posted seek can read the new progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground cancels the pending timer and, if audio is playing, resets the
        // player, which keeps it non-null but idle until the next tap prepares it again.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
       if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, and isPlaying to be false, since the flag
     * is toggled rather than set.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {playTextView.setVisibility(View.INVISIBLE);}
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer!=null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem+=1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static String formatTime(long timeInMillis) {
        // Each unit is taken from the remainder of the larger one; 3,725,000 ms gives 1 hour, 2
        // minutes and 5 seconds. The hours part is included only when above 0, minutes are not
        // padded, and seconds under 10 get a leading "0".
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((timeInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare() is synchronous, so the calling thread waits while the stream loads. Any failure is
     * only printed, and playerIdle then stays as it was, so a later tap tries again.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {playTextView.setVisibility(View.VISIBLE);}
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Only a playing player schedules the next update, which is what ends the loop once
        // playback pauses or stops.
        if (mediaPlayer.isPlaying()) {
            // Calculate the percentage of the progress
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            // Set the progress to the SeekBar
            seekBar.setProgress((int) (progress * 100));

            // Update every 150 milliseconds
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as connected only when the active network has the VALIDATED capability, meaning the
     * system has confirmed internet access. No active network gives null capabilities and so
     * false, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
