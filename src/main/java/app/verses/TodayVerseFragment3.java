/*
 * Shows one verse with its audio. The background follows the saved night-mode and background
 * preferences, and the verse text follows the saved language index and the screen orientation.
 * Audio streams through one static MediaPlayer that the static helpers share with the play button
 * and the seek bar, all acting on the views bound by the most recent onCreateView. Playback
 * progress is a self-reposting loop between updateProgress and progressRunnable. Completion and
 * onPause call resetPlayer, which marks the player idle, so the next play re-runs prepareMedia
 * before starting.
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

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class TodayVerseFragment3 extends Fragment {

    public TextView englishVerseText;
    public TextView sanskritVerseText;
    /**
     * Read in onCreateView; it decides whether playTextView is bound (portrait only) and where
     * line breaks go in the verse.
     */
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    public View rootView;
    /**
     * One player for the whole class; it stays null until the first play press or other code
     * creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to its idle state, meaning it needs
     * setDataSource and prepare again before it can start; prepareMedia clears it.
     */
    private static boolean playerIdle = false;

    /**
     * These static views are rebound on every onCreateView, so the static helpers always touch the
     * latest inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    /**
     * The no-argument Handler uses the looper of the thread that first loads this class; progress
     * ticks run there.
     */
    public static final Handler handler = new Handler();
    /**
     * Each tick calls updateProgress, which reposts this runnable while the player is playing,
     * then shows the elapsed time, e.g. 75,000 ms shows as "1:15".
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            updateProgress();
            long elapsedTime = mediaPlayer.getCurrentPosition();
            String elapsedTimeString = formatTime(elapsedTime);
            currentTimeView.setText(elapsedTimeString);
        }
    };

    public static String audioUrl;
    /**
     * The button's intended state, which drives the play or pause icon; it is kept apart from
     * mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer=null;

    public TodayVerseFragment3() {

        // Required empty public constructor
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName ="TodayVerseFragment";
        // In today-verse mode the activity's chapter list is hidden so this fragment's content is
        // what shows.
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The bar works in percent; the seek math and updateProgress both assume exactly 100
        // steps.
        playSeekBar.setMax(100);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the chosen background; values 1 to 3 pick their own drawable and
        // colour, and any other value falls to the fourth.
        Boolean isNightModeEnabled = preferences.getBoolean("IsNightMode",false);
        int backgroundDrawable = preferences.getInt("Background",1);

        if(isNightModeEnabled) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {

            if (backgroundDrawable == 1) {

                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundDrawable == 2) {

                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundDrawable == 3) {

                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {

                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Used both by MediaPlayer.create on the first press and by setDataSource in prepareMedia.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F28.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Indexes 1 and 2 share the Devanagari verse and differ only in the prompt and meaning
        // text; any other value gives the transliteration with English.
        int languageIndex = preferences.getInt("SelectLanguage", 1);

        if (languageIndex == 1 || languageIndex == 2) {

            String sanskritText;

            // In landscape the break between the two half-lines is dropped so the verse takes
            // fewer lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                sanskritText = "अर्जुन उवाच |\nदृष्ट्वेमं स्वजनं कृष्ण युयुत्सुं समुपस्थितम् |सीदन्ति मम गात्राणि मुखं च परिशुष्यति ||२८||";

            } else {

                sanskritText = "अर्जुन उवाच |\nदृष्ट्वेमं स्वजनं कृष्ण युयुत्सुं समुपस्थितम् |\nसीदन्ति मम गात्राणि मुखं च परिशुष्यति ||२८||";
            }

            sanskritVerseText.setText(sanskritText);

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText(languageIndex == 1 ? "इस श्लोक को सुनें" : "हा श्लोक ऐका");
            }

            String hindiEnglish = "अर्जुन बोले- हे कृष्ण! युद्ध क्षेत्र में डटे हुए युद्ध के अभिलाषी इस स्वजनसमुदाय को देखकर मेरे अंग शिथिल हुए जा रहे हैं और मुख सूखा जा रहा है तथा मेरे शरीर में कम्प एवं रोमांच हो रहा है।";
            String marathiEnglish = "अर्जुन म्हणाला: हे कृष्ण !, या प्रकारे युद्ध करण्याच्या इच्छेने प्रेरित झालेल्या माझ्या नातेवाईकांना आणि मित्रांना पाहून माझ्या शरीराच्या सर्व अवयवांना कंप सुटला आहे आणि माझे मुख कोरडे पडले आहे.";

            englishVerseText.setText(languageIndex == 1 ? hindiEnglish : marathiEnglish);
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("arjuna uvācha\ndṛiṣhṭvemaṁ sva-janaṁ kṛiṣhṇa yuyutsuṁ samupasthitam sīdanti mama gātrāṇi mukhaṁ cha pariśhuṣhyati");

            }
            else {
                sanskritVerseText.setText("arjuna uvācha\ndṛiṣhṭvemaṁ sva-janaṁ kṛiṣhṇa yuyutsuṁ samupasthitam\nsīdanti mama gātrāṇi mukhaṁ cha pariśhuṣhyati");

            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            englishVerseText.setText("My whole body shudders; my hair is standing on end.My bow, the Gāṇḍīv, is slipping from my hand, and my skin is burning all over.My mind is in quandary and whirling in confusion; I am unable to hold myself steady any longer.");
        }

        if (mediaPlayer == null) {

            // With no player yet, a 2000 ms timer ticking every 500 ms is started here; onPause cancels
            // it through cancelTimer, so it does not outlive the view.
            countDownTimer = new ChapterOneVerse27Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again and its duration shown; autoplay defaults to on but
        // only fires when the activity's current verse is 27.
        if (mediaPlayer != null) {

            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            Boolean isAutoplayEnabled = preferences.getBoolean("IsAutoPlay",true);

            if(isAutoplayEnabled && ChapterOneActivity.currentVerse == 27) {

               startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Play is allowed only on a validated network, but a press while audio is playing
                // passes too, so pausing works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before the player exists; if create returns null the flag is
                    // flipped back so the icon state stays consistent.
                    isPlaying = !isPlaying;

                    // create prepares synchronously, so the new player is ready for getDuration
                    // and start; an idle player is re-prepared instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {

                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {

                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start follows the player's real state, not the flag, so a stale
                    // flag cannot start audio twice.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {

                        mediaPlayer.start();
                        // Starts the progress loop; pausing removes the pending tick first so the
                        // bar stops moving.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {

                        // On completion the shared selectedItem advances and the player is reset,
                        // so the next press re-prepares it.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }

                } else {

                    // The offline message uses the same language index as the verse text.
                    int languageIndex = preferences.getInt("SelectLanguage", 1);

                    if (languageIndex == 1) {
                        showMessage(TodayVerseFragment3.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageIndex == 2) {
                        showMessage(TodayVerseFragment3.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(TodayVerseFragment3.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // An idle player has no data source, so seeking is skipped until it is prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {

                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 60,000 ms track the step is 600 ms, so progress 25 seeks to
                            // 15,000 ms; integer division truncates the step.
                            int stepSize = mediaPlayer.getDuration() / 100;
                            int newPosition = seekBar.getProgress() * stepSize;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress before the posted seek reads it.
                return false;
            }
        });

        return rootView;
    }

    /**
     * The timer is cancelled, and playing audio is fully reset rather than paused, so returning
     * shows the start and the next play re-prepares.
     */
    @Override
    public void onPause() {

        super.onPause();

        cancelTimer();

        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Expects a prepared, non-null player; it flips isPlaying rather than setting it, so it
     * expects the flag to be false when called.
     */
    public static void startPlayback() {

        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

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
     * The snackbar is attached to the fragment's rootView, so onCreateView must have run first.
     */
    public static void showMessage(TodayVerseFragment3 context,String msg) {

        AppUtils.showSnackbar(context.rootView,R.id.chaptersFragmentLayout,msg, Snackbar.LENGTH_SHORT);
    }


    /**
     * Hours appear only when nonzero, and seconds are padded to two digits: 5,000 ms gives "0:05"
     * and 65,000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.concat(hours, ":") : "", minutes, ":", AppUtils.concat(seconds < 10 ? "0" : "", seconds));
    }


    /**
     * setDataSource succeeds only on a player in the idle state, as after resetPlayer; on failure
     * the exception is printed, playerIdle keeps its value and the bar is left alone.
     */
    public static void prepareMedia() {

        try {


            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The player is passed in because the completion listener supplies its own reference; the
     * pending progress tick is removed and the controls return to their start state.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {

        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Acts only while audio is actually playing; the pending tick is not removed, but
     * updateProgress stops reposting once the player is paused.
     */
    public static void pausePlayback() {

        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {

                mediaPlayer.pause();
                isPlaying = false;

                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }


    /**
     * A false argument does nothing; the chapter-click path restarts an existing, non-playing
     * player from the beginning.
     */
    public static void autoStart(boolean isChapterClicked) {

        if(isChapterClicked) {

            // This only acts when a chapter was clicked and an existing player is idle or paused.
            // It prepares again before seeking to the start.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {

                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }


    /**
     * The field is static, so this cancels the most recently created timer, whichever fragment
     * instance started it.
     */
    public static void cancelTimer() {

        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * At 30,000 ms of a 120,000 ms track the bar shows 25; the next tick comes 150 ms later, and
     * the loop ends on the first tick after playback stops.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {

            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            float progress = (float) currentPosition / duration * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }


    /**
     * Reports true only when the active network has the validated capability; a missing network or
     * any exception, such as a null context, yields false.
     */
    public boolean isNetworkAvailable(Context context){

        boolean isInternet = false;

        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isInternet = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isInternet;
    }
}
