/*
 * Shows one verse with its translation and plays a single streamed audio clip for it, with a
 * play/pause button, a seek bar and elapsed and total time labels. onCreateView picks the
 * background and texts from stored preferences. It then either starts a retry timer when no player
 * exists yet, or prepares the existing player and may start playback at once. The player, the
 * widgets it drives and the idle and playing flags are static, so every instance shares them and
 * the latest inflated view wins. A 150 ms handler loop moves the seek bar while audio plays, and
 * both completion and onPause go through onPlaybackComplete, which leaves the player idle until
 * prepareMedia runs again.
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

import app.util.Outline;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment12 extends Fragment {
    public TextView sanskritVerse, englishVerse;
    // Audio Player elements
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTime, totalDuration;
    public static String audioUrl;
    /**
     * This is the button's idea of the state: the click handler flips it before acting and uses it
     * to pick the icon, while whether to pause or start is decided by the player itself.
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which then has no data source, so
     * seeking is skipped and the click handler calls prepareMedia before starting again.
     */
    private static boolean playerIdle = false;
    /**
     * Bound to the looper of the thread that loads this class; every post and removal of updater
     * goes through this one handler.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout playVerseLayout;
    public int orientation;
    public View view;
    public static SharedPreferences sp;
    /**
     * Each run refreshes the seek bar, which re-posts this runnable through updateProgress only
     * while the player is playing, and then writes the elapsed time.
     */
    public static final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTime.setText(formatTime(currentDuration));
        }
    };

    public ConstraintLayout mainLayout;
    /**
     * Created only in onCreateView when no player exists yet; onPause cancels it through
     * cancelRetryTimer.
     */
    public static CountDownTimer retryTimer = null;

    public static void showSnackbar(VerseFragment12 fragment, String message) {
        Outline.showMessage(fragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // To inflate the layout for this fragment
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Setting Current Fragment Name
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            // Setting Chapters list visibility
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        // Referral variable from layout
        sanskritVerse = view.findViewById(R.id.sanskritVerseText);
        englishVerse = view.findViewById(R.id.englishVerseText);

        // Playlabelview
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only in portrait; in landscape this field is not assigned here,
        // which is why the static methods check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = view.findViewById(R.id.playTextView);
        }

        // Audio Player Elements
        currentTime = view.findViewById(R.id.currentTime);
        totalDuration = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);

        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        mainLayout = view.findViewById(R.id.chaptersFragmentLayout);

        // The same preferences are read again in the click handler to pick the language of the
        // offline message.
        sp = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Set Background
        int selectedBackground = sp.getInt("Background", 1);
        if (sp.getBoolean("IsNightMode", false)) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            mainLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            mainLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            mainLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            mainLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        //set the maximum value for the seek bar
        playSeekBar.setMax(100);

        // Static so prepareMedia and the click handler can read it: prepareMedia hands it to
        // setDataSource, and the first click passes it to MediaPlayer.create.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F67.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Checking for language
        int selectedLanguage = sp.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse.setText("इदं ते नातपस्काय नाभक्ताय कदाचन |\nन चाशुश्रूषवे वाच्यं न च मां योऽभ्यसूयति ||६७||");
            } else {
                sanskritVerse.setText("इदं ते नातपस्काय नाभक्ताय कदाचन | न चाशुश्रूषवे वाच्यं न च मां योऽभ्यसूयति ||६७||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerse.setText("वह जो तपस्या नहीं करता, वह भक्त नहीं है, वह भक्ति में नहीं लगा है और जो मुझसे घृणा करता है, उसे कभी भी यह परम ज्ञान नहीं बताना चाहिए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerse.setText("जो तप करीत नाही, तो भक्त नाही, भक्तीमध्ये संलग्न नाही तसेच जो माझा द्वेष करतो, त्याला हे परमगृह्य ज्ञान कधीही सांगू नये.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse.setText("ida\u1e41 te n\u0101tapasky\u0101ya n\u0101bhakt\u0101ya kad\u0101chana\nna ch\u0101\u015bhu\u015bhru\u1e63have v\u0101chya\u1e41 na cha m\u0101\u1e41 yo \u2018bhyas\u016btayi");

            } else {
                sanskritVerse.setText("ida\u1e41 te n\u0101tapasky\u0101ya n\u0101bhakt\u0101ya kad\u0101chana na ch\u0101\u015bhu\u015bhru\u1e63have v\u0101chya\u1e41 na cha m\u0101\u1e41 yo \u2018bhyas\u016btayi");
            }
            englishVerse.setText("This instruction should never be explained to those who are not austere or to those who are not devoted. It should also not be spoken to those who are averse to listening (to spiritual topics), and especially not to those who are envious of me.");
        }

        // Without a player yet, a ChapterEighteenVerse67Timer is started with 2000 and 500 and
        // kept in retryTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            retryTimer = new ChapterEighteenVerse67Timer(this, 2000, 500);
            retryTimer.start();
        }

        // An existing player is given the data source again and prepared before its duration is
        // shown. Auto-play defaults to on but only starts when the activity's current verse is 67.
        if (mediaPlayer != null) {

            prepareMedia();
            totalDuration.setText(formatTime(mediaPlayer.getDuration()));

            if (sp.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 67) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Allowed offline while audio is playing, so pausing never needs a connection.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is touched; if no player can be had,
                    // it is flipped back below, leaving the state as it was.
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns a prepared player, or null if it cannot load the
                    // stream, which the next check handles. An idle player left by
                    // onPlaybackComplete needs a data source and prepare before start.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDuration.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The action follows the player's real state, while the icon above follows the
                    // flag. Removing updater first stops the progress loop before pausing.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set on every click; on completion, MainActivity.selectedItem moves on by
                        // one before the player and controls are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    String prefLanguage2;

                    // Checking for language
                    int selectedLanguage = sp.getInt("SelectLanguage", 1);
                    // The offline message follows the same language setting as the texts, with any
                    // value other than 1 or 2 giving English.
                    if (selectedLanguage == 1) {
                        prefLanguage2 = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (selectedLanguage == 2) {
                        prefLanguage2 = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        prefLanguage2 = "Please Connect to Internet..";
                    }
                    showSnackbar(VerseFragment12.this, prefLanguage2);
                }
            }
        });


        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                SeekBar seekBar = (SeekBar) v;
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: for a 61,234 ms clip at 50 percent,
                            // 61,234 / 100 = 612 and 612 * 50 = 30,600 ms, so positions fall on
                            // whole hundredths of the duration, rounded down.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any pending retry, and audio that is playing is reset through
        // onPlaybackComplete rather than paused. selectedItem is not advanced on this path.
        cancelRetryTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                VerseFragment12.onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Starts the current player and the progress loop and switches the button to pause. The flag
     * is flipped, not set, so it ends true only when called while stopped; mediaPlayer must
     * already be non-null and prepared, as in onCreateView.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelRetryTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
        }
    }

    // To format the time
    public static String formatTime(long milliseconds) {
        // Hours appear only when nonzero, and only seconds are padded: 65,000 ms gives 0 h, 1 min,
        // 5 s and "1:05"; 3,725,000 ms gives "1:2:05"; 0 gives "0:00", matching the reset text.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String formattedTime = "";

        if (hours > 0) {
            formattedTime = hours + ":";
        }
        formattedTime += (minutes) + ":";
        if (seconds < 10) {
            formattedTime += "0" + seconds;
        } else {
            formattedTime += seconds;
        }

        return formattedTime;
    }

    // To prepare media
    public static void prepareMedia() {
        // Meant for a player with no data source, such as one just reset by onPlaybackComplete.
        // prepare() runs synchronously, so the calling thread waits for the stream. playerIdle is
        // cleared only on success, so after a failure the click handler tries again on the next
        // click.
        try {
            // Any failure here is only printed. The progress has not been reset to 0 by then.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state with no source; playerIdle records that so
        // the seek listener skips and the click handler re-prepares.
        mp.reset();
        playerIdle = true;
        // Removing updater ends the progress loop, so the seek bar stays at the 0 set below.
        handler.removeCallbacks(updater);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTime.setText("0:00");
    }

    // To update progress
    public static void updateProgress() {
        // Progress is a percentage of the clip: at 30,000 ms of 120,000 ms it is 0.25 * 100 = 25.
        // Because updater is re-posted only while playing, the loop ends by itself once playback
        // pauses or stops.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(updater, 150);
        }
    }

    public boolean isInternetAvailable(Context context) {
        boolean isAvailable;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork() gives null when there is no network, and getNetworkCapabilities
            // then gives null, which counts as offline. The capability only says the network
            // claims internet access, not that access has been checked to work, and any exception
            // also counts as offline.
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

            isAvailable = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
            isAvailable = false;
        }
        return isAvailable;
    }
}
