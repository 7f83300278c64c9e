/*
 * Shows one verse in a script, transliteration and translation chosen from a stored language
 * setting and the screen orientation, colours the screen from stored theme preferences, and plays
 * the verse's audio from a URL. Player state, the player views and the URL sit in static fields,
 * so the static methods can drive playback without an instance and always act on the views from
 * the most recent onCreateView. The play button, the seek bar and auto-play all move the player
 * between playing, paused and a reset idle state tracked by playerIdle. Starting from idle goes
 * through prepareMedia first. While audio plays, updateProgress and progressRunnable re-post each
 * other every 150 ms to move the seek bar and the time label, and the loop ends when the player
 * stops or the callbacks are removed.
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

import app.util.Utils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Playback members are static, so every instance and every outside caller share one player and one
 * set of controls.
 */
public class ChapterVersesFragment83 extends Fragment {

    /**
     * Stays null until the play button creates it; after resetPlayer it stays non-null but must be
     * prepared again before it can play.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and false only after prepareMedia succeeds; the seek bar ignores
     * touches while it is true, and a click re-prepares the player when it is true.
     */
    private static boolean playerIdle = false;
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playHintText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public int orientation;
    /**
     * Set in onCreateView and read by prepareMedia and the play click, so it is null until a view
     * has been created.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that first
     * initializes this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again only while audio plays, and
     * then refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {

        @Override

        public void run() {

            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks which icon the button should show; flipped by clicks and startPlayback, cleared by
     * pausePlayback and resetPlayer.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // While showing the day's verse, the activity's chapter list is hidden behind this screen.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The hint label is only looked up in portrait; in landscape the static keeps whatever it
        // last held, so later code checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playHintText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Values 1 to 3 pick their own background and
        // player colour, and any other value falls to the fourth pair; the default is 1.
        int screenBackPosition = preferences.getInt("Background", 1);
        boolean isNight = preferences.getBoolean("IsNightMode", false);
        if (isNight) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (screenBackPosition == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (screenBackPosition == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (screenBackPosition == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A 0 to 100 range lets progress act as a percentage in both updateProgress and the seek
        // handler.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterTwo" + "%2F" + "56.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the script text and differ only in hint and translation; any other
        // value shows the transliteration with English. The default is 1.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps both halves on one line; portrait breaks them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("दु:खेष्वनुद्विग्नमना: सुखेषु विगतस्पृह: | " + "वीतरागभयक्रोध: स्थितधीर्मुनिरुच्यते||५६||");
            } else {
                sanskritVerseText.setText("दु:खेष्वनुद्विग्नमना: सुखेषु विगतस्पृह: |" + "\n" + "वीतरागभयक्रोध: स्थितधीर्मुनिरुच्यते||५६||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("जो त्रिविध ताप से भी विचलित नहीं होता है या फिर सुख में आनन्दित नहीं होता और जो आसक्ति, भय और क्रोध से मुक्त होता है, वह दृढ\u093c चित्त वाला ऋषि कहलाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("जो त्रिविध तापांनीही मनामध्ये विचलित होत नाही किंवा सुखामध्ये हर्षोल्हासित होत नाही आणि जो आसक्ती, भय आणि क्रोध यांपासून मुक्त झाला आहे त्याला स्थिर मन झालेला मुनी असे म्हटले जाते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("duḥkheṣhv-anudvigna-manāḥ sukheṣhu vigata-spṛihaḥ " + "vīta-rāga-bhaya-krodhaḥ sthita-dhīr munir uchyate");
            } else {
                sanskritVerseText.setText("duḥkheṣhv-anudvigna-manāḥ sukheṣhu vigata-spṛihaḥ" + "\n" + "vīta-rāga-bhaya-krodhaḥ sthita-dhīr munir uchyate");
            }
            englishVerseText.setText("One whose mind remains undisturbed amidst misery, who does not crave for pleasure, and who is free from attachment, fear, and anger, is called a sage of steady wisdom.");
        }

        if (mediaPlayer == null) {
            // With no player yet, a timer is started with 2000 ms and 500 ms arguments; onPause cancels
            // it through cancelTimer.
            countDownTimer = new ChapterTwoVerse56AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier view is loaded again here. Audio starts only when
        // IsAutoPlay (default true) is set and the activity's current verse is 56.
        if (mediaPlayer != null) {
            // Media player exists, prepare audio and auto-play it when enabled

            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean toPlay = preferences.getBoolean("IsAutoPlay", true);
            if (toPlay && ChapterTwoActivity.currentVerse == 56) {
                startPlayback();
            }

        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An already playing player passes without a network check, so the button can
                // still pause audio when offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // create returns a prepared player, or null when the URL cannot be loaded.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playHintText != null)
                            playHintText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playHintText != null)
                            playHintText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Whether to pause or start is decided by the player's real state, not by the
                    // isPlaying flag.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // When the track ends, the activity's selected item moves forward by one
                        // and the player returns to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }

                } else {

                    // The offline message uses the same language codes as the verse text, with
                    // English for any value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment83.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment83.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment83.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the seek bar handle the touch as usual; nothing is seeked
                // while no player exists or it is idle.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer math: a duration of 125,000 ms gives 1,250 ms per step, so
                            // progress 40 seeks to 50,000 ms, and the remainder of the division is
                            // dropped.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Needs a prepared player and an assigned playButton. It flips isPlaying rather than setting
     * it, then starts the 150 ms progress loop and hooks the same completion handling as the play
     * button.
     */
    public static void startPlayback() {
        if (playHintText != null)
            playHintText.setVisibility(View.INVISIBLE);
        isPlaying = !isPlaying;
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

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

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    // True only when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        // Any exception, a missing ConnectivityManager or no capabilities for the active network
        // all leave the result false.
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = null;
            if (cm != null) {
                capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            }
            if (capabilities != null) {
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void playIfRequested(boolean shouldAutoPlay) {
        // Does nothing unless asked, a player exists and it is not already playing.
        if (shouldAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // Rewinds after the player is prepared again, so auto-play always starts from the
            // beginning.
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * The progress callback is not removed here; its next run finds the player stopped and does
     * not post again.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playHintText != null)
                playHintText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }


    /**
     * Example: at 30,000 ms of 120,000 ms the float ratio 0.25 times 100 sets progress 25, and the
     * next tick is scheduled 150 ms later.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playHintText != null)
            playHintText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void prepareMedia() {
        // prepare is synchronous, so the calling thread waits while the URL loads. On failure the
        // trace is printed, playerIdle stays as it was and the seek bar is untouched.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer was created, which happens when a player already existed at
        // view creation.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 125,000 ms left for 2 minutes, and 5,000 ms for 5
     * seconds, so "1:2:05"; 65,000 ms gives "1:05". Only seconds are zero-padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder formattedTime = new StringBuilder();
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":");
        formattedTime.append(seconds < 10 ? "0" : "").append(seconds);

        return formattedTime.toString();
    }


    public static void showMessage(ChapterVersesFragment83 context, String message) {
        // The snackbar is shown from this fragment's rootView, with the chapters layout id passed
        // along.
        Utils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
