/*
 * Shows one chapter-two verse in the script and translation picked by the SelectLanguage
 * preference, and plays its audio from a network URL with a play/pause button, seek bar and time
 * labels. The player, the UI views it updates, the handler and the flags are all static, so every
 * instance and every static helper works on one shared player. A view is created only after the
 * button is tapped, and it exists in later views too. When a player already exists, onCreateView
 * prepares it again and may autoplay. resetPlayer returns the player to the idle state and sets
 * playerIdle, so the next play must go through prepareMedia before start. The progress loop is
 * updateProgress posting progressUpdater every 150 ms; it stops when playback stops or when its
 * callbacks are removed.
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

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment253 extends Fragment {

    /**
     * Kept so showMessage can find the layout that anchors the snackbar.
     */
    public View rootView;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout chaptersLayout;
    /**
     * One handler shared by every instance, so removeCallbacks in any method stops the progress
     * loop that any instance started.
     */
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayer until the next prepareMedia succeeds, which marks the player as
     * needing a data source and a prepare before it can start again. The seek listener ignores
     * touches while it is set.
     */
    private static boolean playerIdle = false;
    /**
     * This is a UI toggle flag that the code flips itself, not a reading of the player. The button
     * decides between pause and start from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;

    public static void showMessage(ChapterVersesFragment253 fragment, String s) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Publishes a name for this screen to MainActivity. When isTodayVerse is set, the chapter
        // list behind it is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait, so in landscape the static field keeps its
        // earlier value. Every later use is guarded by an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode takes priority over the chosen background. Codes 1 to 3 pick their own
        // drawable and player colour, and any other value, including 4, falls back to back_4. A
        // missing key counts as 1.
        int backgroundCode = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundCode == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundCode == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if(backgroundCode == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        playSeekBar.setMax(100);
        // The same URL feeds MediaPlayer.create on the first tap and setDataSource on every later
        // prepare.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F44.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in the translation and play
        // label. Any other value shows the romanized verse with English text. Landscape keeps each
        // verse on one line, while portrait breaks it with a newline.
        int languageNo = preferences.getInt("SelectLanguage",1);
        if (languageNo == 1 || languageNo == 2) {
            String sanskritText;
            String englishText1;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText = "भोगैश्वर्यप्रसक्तानां तयापहृतचेतसाम् | व्यवसायात्मिका बुद्धि: समाधौ न विधीयते ||४४||";
            else sanskritText = "भोगैश्वर्यप्रसक्तानां तयापहृतचेतसाम् |\nव्यवसायात्मिका बुद्धि: समाधौ न विधीयते ||४४||";

            if (languageNo == 1) {
                englishText1 = "\u091c\u094b \u0932\u094b\u0917 \u0915\u093e\u092e\u0941\u0915 \u0938\u0941\u0916 \u0914\u0930 \u092d\u094c\u0924\u093f\u0915 \u0927\u0928 \u0938\u0947 \u0917\u0939\u0930\u093e\u0908 \u0938\u0947 \u091c\u0941\u0921\u093c\u0947 \u0939\u094b\u0924\u0947 \u0939\u0948\u0902, \u0914\u0930 \u091c\u094b \u0907\u0928 \u091a\u0940\u091c\u094b\u0902 \u0938\u0947 \u092e\u094b\u0939\u093f\u0924 \u0939\u094b\u0924\u0947 \u0939\u0948\u0902, \u0909\u0928\u0915\u0947 \u092e\u0928 \u092e\u0947\u0902 \u0908\u0936\u094d\u0935\u0930 \u0915\u0940 \u092d\u0915\u094d\u0924\u093f \u0938\u0947\u0935\u093e \u0915\u0947 \u0932\u093f\u090f \u0926\u0943\u0922\u093c \u0928\u093f\u0936\u094d\u091a\u092f \u0928\u0939\u0940\u0902 \u0939\u094b \u0938\u0915\u0924\u093e \u0939\u0948\u0964";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
            } else {
                englishText1 = "जे लोक इंद्रीयतृप्ती आणि भौतिक ऐश्वर्यात अत्यंत आसक्त झालेले आहेत आणि या गोष्टीमुळे जे मोहग्रस्त झालेले आहेत त्यांच्या मनामध्ये भगवंताच्या भक्तिपूर्ण सेवेचा दृढनिश्चय होऊ शकत नाही.";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
            }
            sanskritVerseText.setText(sanskritText);
            englishVerseText.setText(englishText1);

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                String sanskritText = "bhogai\u015bwvarya-prasakt\u0101n\u0101\u1e41 tay\u0101pah\u1e5bita-chetas\u0101m\nvyavas\u0101y\u0101tmik\u0101 buddhi\u1e25 sam\u0101dhau na vidh\u012byate";
                sanskritVerseText.setText(sanskritText);
            } else {
                String sanskritText = "bhogai\u015bwvarya-prasakt\u0101n\u0101\u1e41 tay\u0101pah\u1e5bita-chetas\u0101m vyavas\u0101y\u0101tmik\u0101 buddhi\u1e25 sam\u0101dhau na vidh\u012byate";
                sanskritVerseText.setText(sanskritText);
            }

            String englishText = "With their minds deeply attached to worldly pleasures and their intellects bewildered by such things, they are unable to possess the resolute determination for success on the path to God.";
            englishVerseText.setText(englishText);
        }

        // The timer runs 2000 ms with 500 ms ticks and is started only while no player exists. onPause
        // cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoVerse44Timer(ChapterVersesFragment253.this,
                    2000L,
                    500L);
            countDownTimer.start();
        }

        // An existing player is prepared again and only autoplays when IsAutoPlay, which defaults
        // to true, is set and ChapterTwoActivity.currentVerse is 44.
        if(mediaPlayer != null) {
            // setDataSource is accepted only in the idle state, so this succeeds only after a
            // reset. Any exception is printed and playerIdle keeps its value.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean playAudio = preferences.getBoolean("IsAutoPlay",true);
            if(playAudio && ChapterTwoActivity.currentVerse == 44) {
                startPlayback(); }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check lets a tap go ahead when a validated network exists, or when audio is
                // already playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // The first tap creates the player from the URL, and later taps prepare the
                    // existing one again after a reset.
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player synchronously and returns null on
                        // failure. The null check below then undoes the toggle so the icon stays
                        // unchanged.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state, not isPlaying, picks between pause and start.
                    // Pausing removes the pending progress update so the loop stops, and starting
                    // restarts the loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if(mediaPlayer != null) {
                        // The listener is set again on each tap. On completion it advances
                        // MainActivity.selectedItem and resets the player, which puts it back into
                        // the idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int langNo = preferences.getInt("SelectLanguage", 1);
                    String s;

                    if (langNo == 1) {
                        s = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (langNo == 2) {
                        s = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        s = "Please Connect to Internet..";
                    }

                    showMessage(ChapterVersesFragment253.this, s);
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Calculate the new progress based on the SeekBar's touch event
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            // This runs after the SeekBar's own handling, so this progress is the value
                            // after the current event. The duration is split into 100 steps with integer
                            // division: 183450 ms gives 1834 ms per step, so progress 50 seeks to 91700
                            // ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int seekPosition = progress * duration;

                            // Seek to the corresponding position
                            mediaPlayer.seekTo(seekPosition);

                            // Update the UI with the new current time
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb as usual.
                return false;
            }
        });
        return rootView;
    }

    /**
     * The runnable is static, so handler.removeCallbacks(progressUpdater) cancels it no matter
     * which instance posted it. updateProgress reposts it only while playing, so the loop ends one
     * tick after playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            // Update the current time text
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first so it cannot fire after the fragment leaves. Only a playing
        // player is reset, while a paused one stays prepared.
        cancelTimer();
        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // The flag is flipped rather than set to true, which matches the click handler's toggle.
        // The completion listener is set here too, so autoplayed audio also resets when it
        // finishes.
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null) {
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
     * Only a player that exists and is stopped is prepared, rewound and started. A playing one is
     * left untouched.
     */
    public static void playIfVisible(boolean isFragmentVisible) {
        if (isFragmentVisible) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * A null timer means none was started, because a player already existed. Cancelling one that
     * has already finished does nothing.
     */
    public static void cancelTimer() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * This does nothing unless audio is playing, so the flag and icon change only when a pause
     * really happens.
     */
    public static void pausePlayback() {
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    public static String formatTime(long milliseconds) {
        // 65000 ms gives hours 0, minutes 1 and seconds 5. The hours part is an empty string
        // unless nonzero, and seconds under 10 get a leading "0" before AppUtils joins the parts
        // around the minutes.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder before the division, so both steps use int arithmetic
        // on values below one hour.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60)) / 1000;

        String result = AppUtils.joinAroundNumber(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "",
                minutes,
                ":",
                AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));

        return result;
    }

    public static void prepareMedia() {
        try {
            // prepare() is synchronous and blocks until the stream is ready. playerIdle is cleared
            // and the bar rewound only when both calls succeed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() clears the data source, which is why playerIdle is set here. Removing
        // progressUpdater stops the loop, so it cannot move the bar after it has been zeroed.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The label is set to this fixed text directly instead of going through formatTime.
        currentTimeText.setText("0:00");
    }

    /**
     * When the player is not playing, this neither updates nor reposts, which is how the loop
     * ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // The position is scaled to the bar's range of 0 to 100. For example, 45000 ms into
            // 180000 ms gives 0.25, and 0.25 × 100 = 25.
            int progress = (int) (((float) currentPosition / duration) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * This is true only when the active network reports NET_CAPABILITY_VALIDATED. No active
     * network gives null capabilities, and any exception is printed; both return false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
