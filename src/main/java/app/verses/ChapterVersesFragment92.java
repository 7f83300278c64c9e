/*
 * Shows one verse's Sanskrit text and translation in Hindi, Marathi or English, and plays its
 * recitation from a fixed audio URL through one MediaPlayer held in static fields. onCreateView
 * binds the views into static fields and styles backgrounds and text from SharedPreferences. It
 * then either starts a 2-second auto-play timer when no player exists, or re-prepares an existing
 * player and may play it at once. The play button, seek bar, progress loop and completion handler
 * all act on the same static player and views and on the flags isPlaying and playerIdle. After
 * onPlaybackComplete resets the player, prepareAudio must run before it can play again, and
 * onPause cancels the timer and resets any playing audio.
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

import app.common.helper.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment92 extends Fragment {

    // Media Player
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationText;
    /**
     * Shared by every instance of this fragment and by the auto-play timer. It is null until first
     * created and outlives a new onCreateView, which is why that method checks it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player to a state with no data source. The play
     * button then calls prepareAudio before starting, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Tracks the state the play button shows. It is flipped before the player acts, and autoPlay
     * flips it too.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    /**
     * The no-argument Handler uses the looper of the thread that first loads this class. It
     * schedules progressUpdater.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar and the elapsed-time label. updateProgress reposts this runnable
     * only while audio is playing, which ends the loop on pause or completion.
     */
    public static final Runnable progressUpdater = () -> {
        updateProgress();
        long currentPosition = mediaPlayer.getCurrentPosition();
        currentTimeText.setText(formatTime(currentPosition));
    };
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;


    // TextViews
    public TextView sanskritText;
    public TextView englishText;
    public View rootView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
   public int orientation;

    // Auto-play timer
    public static CountDownTimer autoPlayTimer = null;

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
        // The play label is bound only outside landscape, so in landscape playText keeps whatever
        // an earlier view left, or null; every later use is guarded.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        // Media Player
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bgColor = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode takes priority over the Background choice. Background values 1, 2 and 3 pick
        // their own drawable and player colour, and any other value falls through to the fourth
        // set.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (bgColor == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (bgColor == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (bgColor == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // With a maximum of 100, seek bar progress is a percentage of the track, which both
        // updateProgress and the touch listener rely on.
        seekBar.setMax(100);
        audioUrl ="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // SelectLanguage defaults to 1 (Hindi), 2 is Marathi, and any other value gives English
        // with the verse transliterated. Landscape puts the verse on one line; portrait breaks it
        // after the first half.
        orientation = getResources().getConfiguration().orientation;
        // Setting Content
        switch (preferences.getInt("SelectLanguage", 1)) {
            // Marathi
            case 2:
                // Sanskrit Text
                if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("तस्माद् ॐ इत्युदाहृत्य यज्ञदानतप:क्रिया: |" +
                            " प्रवर्तन्ते विधानोक्ता: सततं ब्रह्मवादिनाम् ||२४||");
                else
                    sanskritText.setText("तस्माद् ॐ इत्युदाहृत्य यज्ञदानतप:क्रिया: |\n" +
                            "प्रवर्तन्ते विधानोक्ता: सततं ब्रह्मवादिनाम् ||२४||");
                // English Text
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("म्हणून परमेश्वराची प्राप्ती करण्यासाठी, शास्त्रोक्त विधिविधानांनुसार यज्ञ, दान आणि तप करणारे ब्रह्मवादी, " +
                        "या सर्व क्रियांचा ॐकारापासून आरंभ करतात.  ");
                break;
            // Hindi
            case 1:
                // Sanskrit Verse
                if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("तस्माद् ॐ इत्युदाहृत्य यज्ञदानतप:क्रिया: | " +
                            "प्रवर्तन्ते विधानोक्ता: सततं ब्रह्मवादिनाम् ||२४||");
                else
                    sanskritText.setText("तस्माद् ॐ इत्युदाहृत्य यज्ञदानतप:क्रिया: |\n" +
                            "प्रवर्तन्ते विधानोक्ता: सततं ब्रह्मवादिनाम् ||२४||");
                // English Text
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("इसलिए, भगवान को प्राप्त करने के लिए, शास्त्र नियमों के अनुसार, यज्ञ, दान और तप करने वाले ब्रह्मवादि, सभी गतिविधिया  ॐकार से शुरू करते हैं। ");
                break;
            // English
            default:
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("Play This Verse");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("tasmād oṁ ity udāhṛitya yajña-dāna-tapaḥ-kriyāḥ pravartante vidhānoktāḥ satataṁ brahma-vādinām");
                else
                    sanskritText.setText("tasmād oṁ ity udāhṛitya yajña-dāna-tapaḥ-kriyāḥ\n" +
                        "pravartante vidhānoktāḥ satataṁ brahma-vādinām");
                englishText.setText("Therefore, when performing acts of sacrifice, offering charity, or undertaking penance, expounders of the Vedas always begin by uttering “Om” according to the prescriptions of Vedic injunctions.");
                break;
        }
        // Start the auto-play timer while no player exists yet
        if(mediaPlayer == null) {
            // The timer waits 2000 ms, ticking every 500 ms, before its onFinish runs.
            autoPlayTimer = new TwentyFourAutoPlayTimer(this,
                    2000, 500);
            autoPlayTimer.start();
        }

        if (mediaPlayer != null) {
            // A player left over from an earlier view is given audioUrl again and prepared. Any
            // exception from that is printed and ignored, and the duration is then read from the
            // player.
            prepareAudio();
            // Show Total Duration
            durationText.setText(formatTime(mediaPlayer.getDuration()));
            int currentVerse = ChapterSeventeenActivity.currentVerse;
            // Check If Auto Play Is ON/OFF i.e. True/False
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play here needs ChapterSeventeenActivity.currentVerse to be 24 and the
            // IsAutoPlay preference, which defaults to true.
            if (isAutoPlay && currentVerse == 24) {
                autoPlay();
            }
        }
        playButton.setOnClickListener(v -> {
            // A tap works online, or offline only to act on audio already playing. Otherwise a
            // message in the saved language is shown.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag flips first so the icon follows it. If the player cannot be created,
                // create returns null, the flip is undone and nothing else changes.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                durationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if(playText != null) {
                        playText.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if(playText != null) {
                        playText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The player's real state, not the flag, decides between pause and start. Pausing
                // also removes the pending progress update so the loop stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion, MainActivity's selected item moves on by one and the player
                    // is reset to idle.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem = MainActivity.selectedItem + 1;
                        onPlaybackComplete(mp);
                    });
                }
            }else{
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                String message;

                if (selectedLanguage == 1) {
                    message = "कृपया इंटरनेट से कनेक्ट करें";
                } else if (selectedLanguage == 2) {
                    message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                } else {
                    message = "Please Connect to Internet..";
                }
                showMessage(this,message);
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player or a reset one, since seeking needs a
                // prepared source.
                if(mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Position is duration/100 times the percentage, in integer math. For
                            // example, a 95,000 ms track at progress 40 seeks to 950 × 40 = 38,000
                            // ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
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

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending auto-play. If audio is playing, the player is reset
        // through the same path as natural completion, so it must be re-prepared before the next
        // play.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the prepared player as if the play button were pressed. It flips isPlaying, so it
     * expects playback to be stopped, switches the icon to pause, starts the progress loop and
     * installs the same completion handling as the button.
     */
    public static void autoPlay(){
        isPlaying = !isPlaying;
        if(playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                onPlaybackComplete(mp);
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }
    /**
     * Splits milliseconds into hours, minutes and seconds and hands the pieces to AppUtils. Hours
     * are passed only when above zero, with a separator, and seconds below 10 get a leading "0".
     * For 65,000 ms: hours 0, minutes 1, seconds 5, so the parts are empty, 1, ":", "0" and 5.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((timeInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return AppUtils.join(hours > 0 ? AppUtils.withSeparator(hours, ":") : "",
                minutes, ":",
                AppUtils.prefixed(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Gives the current player audioUrl as its source and prepares it synchronously on the calling
     * thread. Success clears playerIdle and rewinds the bar; any failure is printed and swallowed,
     * leaving playerIdle as it was.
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
        if(playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Sets the bar to the percentage played, e.g. 30,000 of 120,000 ms gives 25, and schedules
     * progressUpdater 150 ms later. When the player is not playing nothing is posted, which is
     * what ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network has the validated capability, meaning the system
     * has confirmed internet access. No network, no capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            isAvailable = (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Shows the message as a snackbar tied to the fragment's root view, so it needs onCreateView
     * to have set rootView first.
     */
    public static void showMessage(ChapterVersesFragment92 shlokaFragment, String message){
        View rootView = shlokaFragment.rootView;
        AppUtils.showSnackbar(rootView, R.id.chaptersFragmentLayout,
                message, -1);
    }
}
