/*
 * Shows one verse with its audio player. The verse text, translation and player label come from
 * the saved language and the screen orientation, and the backgrounds come from the saved
 * night-mode and background settings. Views, player and flags are static so that static helpers
 * and the auto-play timer, which is given this fragment, can drive the same player. Playback goes
 * from create or prepareMedia to start, then to pause or completion, and resetPlayer returns the
 * player to idle. A new play after that must call prepareMedia again. While audio plays,
 * updateProgress and progressRunnable post each other every 150 ms to move the seek bar.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment134 extends Fragment {

    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public int orientation;

    /**
     * These static views are reassigned each time onCreateView runs, so the static helpers act on
     * the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chapterLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Set in onCreateView and read by the click handler and by prepareMedia as the data source.
     */
    public static String audioUrl;
    public View rootView;

    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar through updateProgress, which posts this runnable again only while
     * audio is playing, and then shows the current position.
     * handler.removeCallbacks(progressRunnable) ends the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDurationMillis = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDurationMillis));
        }
    };
    public static MediaPlayer mediaPlayer;
    /**
     * True only after resetPlayer has reset the player, and false again after a successful
     * prepareMedia. It tells the click handler to set the data source again, and it blocks seeking
     * while no data source is set.
     */
    private static boolean playerIdle = false;
    /**
     * Toggled rather than assigned by the click handler and startPlayback, and cleared by
     * resetPlayer. It drives the play/pause icon, not the player itself.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The label is looked up only when not in landscape, so every later use is guarded by the
        // orientation or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        // Shared statically so the click handler can read the language again when it shows the
        // offline message.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int savedBackgroundValue = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Any saved Background value other than 1, 2
        // or 3 falls through to the fourth style.
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (savedBackgroundValue == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (savedBackgroundValue == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (savedBackgroundValue == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A max of 100 makes the bar's progress a percentage of the track duration, which
        // updateProgress and the seek handler both assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Language
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // label. Any other value gets the romanized verse and the English text.
        if (language == 1 || language == 2) {
            // Landscape shows the verse on one line; portrait splits it over two lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("यत्तुकामेप्सुना कर्म साहङ्कारेण वा पुन: | क्रियते बहुलायासं तद्राजसमुदाहृतम् ||२४||");
            } else {
                sanskritVerseView.setText("यत्तुकामेप्सुना कर्म साहङ्कारेण वा पुन: |\n" +
                        "क्रियते बहुलायासं तद्राजसमुदाहृतम् ||२४||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("लेकिन जो कर्म फल की इच्छा रखने वाले व्यक्ति द्वारा बड़े प्रयास से किया जाता है, और जो एक झूठी अहंकार बुद्धि के साथ किया जाता है, वह रजोगुणी कर्म है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("परंतु फळाषेची इच्छा धरणाऱ्या मनुष्याकडून मोठ्या प्रयासाने जे कर्म केले जाते व जे मिथ्या अहंकारयुक्त बुद्धीने केले जाते, ते रजोगुणी कर्म होय.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("yat tu kāmepsunā karma sāhankāreṇa vā punaḥ kriyate bahulāyāsaṁ tad rājasam udāhṛitam");
            } else {
                sanskritVerseView.setText("yat tu kāmepsunā karma sāhankāreṇa vā punaḥ\n" +
                        "kriyate bahulāyāsaṁ tad rājasam udāhṛitam");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseView.setText("Action that is prompted by selfish desire, enacted with pride, and full of stress, is in the nature of passion.");
        }

        // With no player yet, a timer with a 2000 ms total and a 500 ms tick is started and handed
        // this fragment. onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse24AutoPlayTimer(this, 2_000, 500);
            countDownTimer.start();
        }

        // A player that survives from an earlier view is prepared again and its duration shown. It
        // auto-plays only when IsAutoPlay (default true) is on and
        // ChapterEighteenActivity.globalVerse is 24.
        if (mediaPlayer != null) {
            VersePlayerFragment134.prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 24) {
                startPlayback();
            }
        }

        // Play Listeners
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A validated network is needed to start, but audio that is already playing can
                // still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped first and flipped back below if no player could be
                    // obtained, so a failed create leaves it unchanged.
                    playing = !playing;

                    // MediaPlayer.create prepares the stream synchronously and returns null if
                    // that fails.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        // playTextView is only looked up in portrait
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        // playTextView is only looked up in portrait
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or resume is chosen by the player's real state, not by the playing
                    // flag.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each click. At the end of the track it
                        // advances MainActivity.selectedItem and resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                }
                else {
                    // The offline message follows the same language codes as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showSnackbar(VersePlayerFragment134.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showSnackbar(VersePlayerFragment134.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VersePlayerFragment134.this, "Please Connect to Internet..");
                }

            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped while the player is idle, because an idle player has no data
                // source or duration.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 in integer math before it is
                            // multiplied. For example, 90,550 ms gives 905, and progress 40 then
                            // gives 36,200 ms.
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
        // The timer is cancelled so it cannot fire after the fragment leaves the screen. Only a
        // playing track is reset; a paused one keeps its position.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Needs a prepared, non-null mediaPlayer and inflated static views. It updates the controls as
     * a play click would, then starts playback and the progress loop.
     */
    public static void startPlayback() {
        playing = !playing;

        // playTextView is only looked up in portrait
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Returns true only when the active network reports a validated connection. Any exception,
     * such as one from a null context, is printed, and the method returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities connection = manager.getNetworkCapabilities(manager.getActiveNetwork());

            if (connection != null && connection.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                networkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkAvailable;
    }
    /**
     * Breaks milliseconds into hours, minutes and seconds by repeated division and remainder.
     * Hours appear only when non-zero, and seconds are padded to two digits. For example, 65,400
     * ms gives "1:05" and 9,999 ms gives "0:09".
     */
    public static String formatTime(long totalDurationMillis) {

        int hours = (int) (totalDurationMillis / 3600000);
        totalDurationMillis %= 3600000;
        int minutes = (int) totalDurationMillis / 60000;
        totalDurationMillis %= 60000;
        int seconds = (int) totalDurationMillis / 1000;

        String timeString;
        timeString = "";
        if (hours > 0) {
            timeString = hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;

        return timeString;
    }
    /**
     * Sets the data source and prepares synchronously on the calling thread, which waits while the
     * stream loads. Any failure is printed and leaves playerIdle and the bar unchanged.
     */
    public static void prepareMedia() {
        try {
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
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Sets the bar to the played percentage. For example, a position of 30,000 ms in a 120,000 ms
     * track gives 25. It schedules the next tick only while playing, so the loop stops on its own
     * when playback ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * Passes the fragment's root view and layout id so AppUtils can show the short message inside
     * this screen.
     */
    public static void showSnackbar(VersePlayerFragment134 versePlayerFragment, String message) {
        AppUtils.showSnackbar(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
