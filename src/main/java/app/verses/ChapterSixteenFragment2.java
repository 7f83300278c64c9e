/*
 * Shows verse 6 of chapter sixteen with an audio player for it. The "SelectLanguage" preference
 * picks Devanagari or transliterated verse text and one of three meanings, and "Background" and
 * "IsNightMode" pick the colours. Player state is static and shared by the play button, the seek
 * bar's touch listener, the progress runnable and AutoPlayTimerSixteen: one MediaPlayer, its
 * views, and the playing and playerIdle flags. With no player, a short timer is started. An
 * existing player is prepared again and may auto-play. Completion resets the player to idle, so
 * the next play must run prepareMedia before start.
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

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSixteenFragment2 extends Fragment {

    /**
     * Holds the timer started in onCreateView when no player exists; cancelStartTimer stops it on
     * pause so it cannot fire for a hidden fragment.
     */
    public static CountDownTimer startTimer = null;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    public static SharedPreferences preferences;
    public static MediaPlayer player;
    /**
     * Set by onPlaybackComplete, because reset leaves the MediaPlayer idle. prepareMedia must set
     * the data source and prepare again before start, and the seek listener ignores touches until
     * then.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Schedules progressUpdater; updateProgress posts it 150 ms ahead, and pausing or completion
     * removes pending posts.
     */
    public final static Handler handler = new Handler();
    /**
     * Tracks what the button shows (pause icon when true), while the click handler still asks the
     * player itself whether to pause or start.
     */
    public static boolean playing = false;
    /**
     * Each run calls updateProgress, which posts this runnable again only while audio plays, so
     * the loop ends on its own once playback stops; the elapsed-time label is then refreshed from
     * the player position.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentPosition));
        }
    };

    public ConstraintLayout chaptersLayout;
    public int orientation;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritText, englishText;
    public View rootView;

    /**
     * Shows a short snackbar on this fragment's root view, anchored through the chapters layout
     * id.
     */
    public static void showSnackbar(ChapterSixteenFragment2 fragment, String message) {
        AppUtils.showSnack(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState
    ) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the today-verse mode is on, the chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The hint label is only looked up in portrait, so each later use first checks the
        // orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext()
                .getSharedPreferences(
                        "com.example.bhagavadgita",
                        Context.MODE_PRIVATE
                );
        // Night mode overrides the chosen background; values 1 to 3 pick their own image and
        // player colour, any other value falls back to the fourth set.
        final int select_background = preferences.
                getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor((getResources().getColor(R.color.playerColorNight)));
        } else {
            if (select_background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor((getResources().getColor(R.color.playerColorOne)));
            } else if (select_background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor((getResources().getColor(R.color.playerColorTwo)));
            } else if (select_background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor((getResources().getColor(R.color.playerColorThree)));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor((getResources().getColor(R.color.playerColorFour)));
            }
        }

        // The bar works in percent: updateProgress maps the position onto 0–100, and the touch
        // listener maps it back to milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        final int select_language = preferences.
                getInt("SelectLanguage", 1);
        // Values 1 and 2 show the verse in Devanagari with a Devanagari meaning each, any other
        // value shows transliteration with the English meaning; landscape puts the verse on one
        // line, portrait splits it in two.
        if (select_language == 1 || select_language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(
                        "द्वौ भूतसर्गौ लोकेऽस्मिन्दैव आसुर एव च | दैवो विस्तरश: प्रोक्त आसुरं पार्थ मे शृणु ||६||"
                );
            } else {
                sanskritText.setText(
                        "द्वौ भूतसर्गौ लोकेऽस्मिन्दैव आसुर एव च |\n" +
                                "दैवो विस्तरश: प्रोक्त आसुरं पार्थ मे शृणु ||६||"
                );
            }
            if (select_language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे पार्थ ! इस संसार में दैवी और आसुरी ऐसे दो प्रकार के जीव हैं। मैंने पहले ही तुमको दिव्य गुणों का विस्तृत विवरण बताया है। अब मुझ से आसुरी गुणों का वर्णन सुनों।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText(
                        "हे पार्थ ! या जगतामध्ये दैवी आणि आसुरी असे दोन प्रकारचे जीव आहेत. मी यापूर्वीच तुला दैवी गुणांचे विस्तारपूर्वक वर्णन सांगितले आहे. आता माझ्याकडून आसुरी गुणांचे विवरण ऐक."
                );
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(
                        "dvau bhūta-sargau loke ’smin daiva āsura eva cha daivo vistaraśhaḥ prokta āsuraṁ pārtha me śhṛiṇu"
                );
            } else {
                sanskritText.setText(
                        "dvau bhūta-sargau loke ’smin daiva āsura eva cha\n" +
                                "daivo vistaraśhaḥ prokta āsuraṁ pārtha me śhṛiṇu"
                );
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText(
                    "There are two kinds of beings in this world—those endowed with a divine nature and those possessing a demoniac nature. I have described the divine qualities in detail, O Arjun. Now hear from me about the demoniac nature."
            );
        }

        // With no player yet, a 2000 ms countdown ticking every 500 ms is started with this
        // fragment as owner.
        if (player == null) {
            // Start the timer
            startTimer = new AutoPlayTimerSixteen(
                    this,
                    2000,
                    500
            );
            startTimer.start();
        }

        // Because player is static, one can survive from an earlier view; it is prepared again
        // with this verse's URL and auto-plays when "IsAutoPlay" (default true) is set and the
        // activity's currentVerse is 6.
        if (player != null) {
            prepareMedia();

            // Set the duration
            durationView.setText(formatDuration(player.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterSixteenActivity.currentVerse == 6
            ) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check Internet Connectivity
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    // The flag is flipped first and flipped back when the player cannot be
                    // created, so the icon stays unchanged on failure.
                    playing = !playing;
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatDuration(player.getDuration()));
                    if (playing) {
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

                    // The player's real state decides between pause and start; pausing also drops
                    // queued progress updates so the bar stops moving.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }
                    // Add a listener to detect when the audio has finished playing
                    if (player != null) {
                        // On completion the shared selectedItem counter is advanced and the player
                        // and controls are reset through onPlaybackComplete.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language choice: 1 and 2 each get a
                    // Devanagari text, any other value English.
                    final int select_language = preferences.
                            getInt("SelectLanguage", 1);
                    if (select_language == 1) {
                        showSnackbar(
                                ChapterSixteenFragment2.this,
                                "कृपया इंटरनेट से कनेक्ट करें"
                        );
                    } else if (select_language == 2) {
                        showSnackbar(
                                ChapterSixteenFragment2.this,
                                "कृपया इंटरनेटशी कनेक्ट व्हा"
                        );
                    } else {
                        showSnackbar(
                                ChapterSixteenFragment2.this,
                                "Please Connect to Internet.."
                        );
                    }
                }
            }
        });
        // Seekbar touchlistener
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is missing or reset, since seeking needs a
                // prepared player.
                if (player != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Position is duration/100 times the percent; for a 180000 ms track at
                            // progress 40 that is 1800 × 40 = 72000 ms, shown as 1:12. The integer
                            // division drops the remainder, so a 95550 ms track at 100 seeks to
                            // 95500.
                            int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPosition);
                            currentTimeView.setText(formatDuration(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which moves its thumb and
                // progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending start timer and, if audio is playing, runs the
        // completion routine so the player is reset and the controls show play again.
        cancelStartTimer();
        if (player != null) {
            if (player.isPlaying()) {
                onPlaybackComplete(player);
            }
        }
    }


    /**
     * Starts a player that is already prepared, as the auto-play path does; the flag is flipped
     * rather than set, so it assumes playing was false beforehand.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelStartTimer() {
        if (startTimer != null) {
            startTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, with hours only when nonzero and only
     * seconds padded to two digits: 65000 gives "1:05", 3725000 gives 1 h, 2 min, 5 s, so
     * "1:2:05", and 0 gives "0:00".
     */
    public static String formatDuration(long durationMillis) {
        int hours = (int) (durationMillis / (1000 * 60 * 60));
        int minutes = (int) ((durationMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((durationMillis % (1000 * 60)) / 1000);

        String formattedDuration = "";
        if (hours > 0) {
            formattedDuration += hours + ":";
        }
        formattedDuration += minutes + ":";
        if (seconds < 10) {
            formattedDuration += "0";
        }
        formattedDuration += seconds;
        return formattedDuration;
    }

    /**
     * setDataSource is only accepted in the idle state and prepare is synchronous, so this blocks
     * until the stream is opened. Any failure is printed and swallowed, leaving playerIdle true.
     */
    public static void prepareMedia() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Resets the player to idle and puts every control back to its stopped look: play icon, hint
     * visible, bar at 0, time "0:00".
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The float cast keeps the ratio from truncating to 0: 45000 of 180000 ms gives 0.25, so
     * progress 25.
     */
    public static void updateProgress() {
        if (player.isPlaying()) {
            float progress = (float) player.getCurrentPosition() / player.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports a validated connection; no active network (null
     * capabilities) or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean canConnect = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities
                            (connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    canConnect = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return canConnect;
    }
}
