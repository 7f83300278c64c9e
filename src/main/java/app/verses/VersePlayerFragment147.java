/*
 * Shows one verse in the script picked by the stored language setting, themes the screen from
 * stored preferences, and plays the verse's audio through one MediaPlayer kept in static fields.
 * onCreateView binds its views into static fields, so the static helpers startPlayback,
 * pausePlayback, playFromStart and resetPlayer act on the most recently created view without
 * needing an instance. The play button flips isPlaying, creates or re-prepares the player, then
 * starts or pauses it. While audio plays, updateProgress and progressRunnable repost each other
 * every 150 ms to move the seek bar and the time text. Completion, and onPause during playback,
 * both go through resetPlayer, which marks the player idle so the next play runs prepareMedia
 * first.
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
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Fragment that shows chapter thirteen, verse 29 and plays its audio.
 */
public class VersePlayerFragment147 extends Fragment {

    /**
     * Anchor view for showMessage's snackbar; set on each onCreateView.
     */
    public View rootView;
    /**
     * Read from the configuration in onCreateView; playTextView is only looked up in portrait, so
     * text writes to it check this value first.
     */
    public int orientation;

    /**
     * Static so the static playback helpers can reach it; its range is 0 to 100, so progress is a
     * percentage of the track.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;

    /**
     * Assigned in onCreateView and used by both MediaPlayer.create in the click handler and
     * setDataSource in prepareMedia.
     */
    public static String audioUrl;

    public TextView sanskritVerseText;
    public TextView englishVerseText;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    /**
     * Read for Background, IsNightMode, SelectLanguage and IsAutoPlay, and again in the click
     * handler for the offline message language.
     */
    public static SharedPreferences preferences;

    /**
     * The no-argument constructor binds to the Looper of the thread that first initialises the
     * class; progressRunnable is only posted through this handler, so removeCallbacks on it stops
     * the refresh loop.
     */
    public static final Handler handler = new Handler();

    // Updates the seek bar and current time while playing
    public static final Runnable progressRunnable = new Runnable() {
        // Calls updateProgress, which reposts this runnable only while the player is playing, so
        // the loop ends on its own once playback stops.
        @Override
        public void run() {
            updateProgress();

            // Text Time Set
            long currentTime = mediaPlayer.getCurrentPosition();
            // For example, a position of 75000 ms gives 0 hours, 1 minute and 15 seconds in
            // formatTime.
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Mirrors the button state; the click handler and startPlayback flip it, while pausePlayback
     * and resetPlayer set it to false directly.
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True after mp.reset(), when the player has no source; prepareMedia must run before start,
     * and seek touches are ignored in this state.
     */
    private static boolean playerIdle = false;

    /**
     * Started only when onCreateView finds no player; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Uses the fragment's rootView with the chaptersFragmentLayout id and a short snackbar
     * duration.
     */
    public static void showMessage(VersePlayerFragment147 versePlayerFragment147, String message) {
        AppUtils.showSnackbar(versePlayerFragment147.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);

    }

    /**
     * Binds views, applies theme and language text, then either starts the timer or re-prepares an
     * existing player, and installs the button and seek bar listeners.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView =
                inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this fragment under a shared name held in MainActivity.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the chapter list while keeping its layout space.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // also check Orientation
        orientation = getResources().getConfiguration().orientation;

        //check Orientation....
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

        preferences =
                requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background =
                preferences.getInt("Background", 1);

        // Night mode wins over the background choice; any Background value other than 1, 2 or 3,
        // for example 7, falls to the fourth theme.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage: updateProgress writes position over duration times 100, and
        // the touch listener turns it back into milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F29.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // also check Orientation
        orientation = getResources().getConfiguration().orientation;

        // 1 for Hindi, 2 for Marathi, otherwise English
        int selectLanguage =
                preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 share the same verse line and differ only in the prompt and translation;
        // any other value, such as 0 or 3, gets the Latin-script verse and English text.
        if (selectLanguage == 1 || selectLanguage == 2) {

            // Landscape shows the verse on one line; portrait breaks it in two with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0938\u092e\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0939\u093f \u0938\u0930\u094d\u0935\u0924\u094d\u0930 \u0938\u092e\u0935\u0938\u094d\u0925\u093f\u0924\u092e\u0940\u0936\u094d\u0935\u0930\u092e\u094d | \u0928 \u0939\u093f\u0928\u0938\u094d\u0924\u094d\u092f\u093e\u0924\u094d\u092e\u0928\u093e\u0924\u094d\u092e\u093e\u0928\u0902 \u0924\u0924\u094b \u092f\u093e\u0924\u093f \u092a\u0930\u093e\u0902 \u0917\u0924\u093f\u092e\u094d ||\u0968\u096f||");
            } else {
                sanskritVerseText.setText("\u0938\u092e\u0902 \u092a\u0936\u094d\u092f\u0928\u094d\u0939\u093f \u0938\u0930\u094d\u0935\u0924\u094d\u0930 \u0938\u092e\u0935\u0938\u094d\u0925\u093f\u0924\u092e\u0940\u0936\u094d\u0935\u0930\u092e\u094d |\n\u0928 \u0939\u093f\u0928\u0938\u094d\u0924\u094d\u092f\u093e\u0924\u094d\u092e\u0928\u093e\u0924\u094d\u092e\u093e\u0928\u0902 \u0924\u0924\u094b \u092f\u093e\u0924\u093f \u092a\u0930\u093e\u0902 \u0917\u0924\u093f\u092e\u094d ||\u0968\u096f||");
            }

            if (selectLanguage == 1) {

                // playTextView is only bound in portrait, so the prompt is written only there.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }

                englishVerseText.setText("\n\u091c\u094b \u092e\u0928\u0941\u0937\u094d\u092f \u092a\u0930\u092e\u093e\u0924\u094d\u092e\u093e \u0915\u094b \u0938\u092d\u0940 \u091c\u0940\u0935\u094b\u0902 \u092e\u0947\u0902 \u0938\u092e\u093e\u0928 \u0930\u0942\u092a \u0938\u0947 \u0909\u092a\u0938\u094d\u0925\u093f\u0924 \u0926\u0947\u0916\u0924\u093e \u0939\u0948, \u0935\u0939 \u092e\u0928 \u0915\u0947 \u0915\u093e\u0930\u0923 \u0905\u092a\u0928\u093e \u092a\u0924\u0928 \u0928\u0939\u0940\u0902 \u0939\u094b\u0928\u0947 \u0926\u0947\u0924\u093e \u0939\u0948\u0964 \u0907\u0938 \u092a\u094d\u0930\u0915\u093e\u0930 \u0935\u0939 \u092a\u0930\u092e\u0917\u0924\u093f \u0915\u094b \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0924\u093e \u0939\u0948\u0964");

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }

                englishVerseText.setText("\u091c\u094b \u092e\u0928\u0941\u0937\u094d\u092f \u0938\u0930\u094d\u0935 \u091c\u0940\u0935\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u092a\u0930\u092e\u093e\u0924\u094d\u092e\u094d\u092f\u093e\u0932\u093e \u0938\u092e\u093e\u0928 \u0930\u0941\u092a\u093e\u0928\u0947 \u0909\u092a\u0938\u094d\u0925\u093f\u0924 \u0905\u0938\u0932\u094d\u092f\u093e\u091a\u0947 \u092a\u093e\u0939\u0924\u094b, \u0924\u094b \u092e\u0928\u093e\u092e\u0941\u0933\u0947 \u0938\u094d\u0935\u0924\u0903\u091a\u0940 \u0905\u0927\u094b\u0917\u0924\u0940 \u0939\u094b\u090a \u0926\u0947\u0924 \u0928\u093e\u0939\u0940. \u092f\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u0924\u094b \u092a\u0930\u092e\u0917\u0924\u0940\u0932\u093e \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0924\u094b.");

            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("sama\u1e41 pa\u015bhyan hi sarvatra samavasthitam \u012b\u015bhvaram na hinasty \u0101tman\u0101tm\u0101na\u1e41 tato y\u0101ti par\u0101\u1e41 gatim");
            } else {
                sanskritVerseText.setText("sama\u1e41 pa\u015bhyan hi sarvatra samavasthitam \u012b\u015bhvaram\nna hinasty \u0101tman\u0101tm\u0101na\u1e41 tato y\u0101ti par\u0101\u1e41 gatim");
            }

            englishVerseText.setText("Those, who see God as the Supreme Soul equally present everywhere and in all living beings, do not degrade themselves by their mind. Thereby, they reach the supreme destination.");
        }


        // With no player yet, ChapterThirteenVerse29Timer runs for 2000 ms with 500 ms ticks;
        // keeping it in countDownTimer lets onPause cancel it.
        if (mediaPlayer == null) {
            // Duration Total Time Milliseconds...
            countDownTimer =
                    new ChapterThirteenVerse29Timer(this, 2000L, 500L).start();
        }

        // Media Player if Not Null...
        if (mediaPlayer != null) {
            // Media Prepare...
            prepareMedia();

            // Get and Set Total Duration Time....
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to true and only fires when ChapterThirteenActivity.currentVerse
            // equals 29, after the existing player was re-prepared and its duration shown above.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 29) {
                    startPlayback();
                }
            }

        }

        // Each click toggles between play and pause, first making sure a prepared player exists.
        playButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A validated network is needed to load the audio, but a player already
                        // playing may still be paused while offline.
                        if (hasInternet(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                            // Flipped before acting so the icon below follows the new state; the
                            // null check further down flips it back if no player could be made.
                            isPlaying = !isPlaying;

                            // MediaPlayer.create returns an already prepared player, or null on
                            // failure, so a new player skips prepareMedia.
                            if (mediaPlayer == null) {
                                //Init MediaPlayer [null]...
                                mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                            } else if (playerIdle) {
                                // Prepare Media..
                                prepareMedia();
                            }

                            // A null player here means creation failed; restoring the flag leaves
                            // the button and text as they were.
                            if (mediaPlayer == null) {
                                isPlaying = !isPlaying;
                                return;
                            }
                            // Get and Set Total Duration Time
                            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                            // The icon and prompt follow the toggled flag, not the player's own
                            // state.
                            if (isPlaying) {
                                if (playTextView != null) {
                                    // Set Visibility...[Play Text]
                                    playTextView.setVisibility(View.INVISIBLE);
                                }
                                playButton.setBackgroundResource(R.drawable.ic_pause);

                            } else {
                                if (playTextView != null) {
                                    // Set Visibility...[Play Text]
                                    playTextView.setVisibility(View.VISIBLE);
                                }
                                playButton.setBackgroundResource(R.drawable.ic_play);
                            }


                            // Play or Pause Set Handler...
                            if (mediaPlayer.isPlaying()) {
                                // Pause Operation Here...
                                handler.removeCallbacks(progressRunnable);
                                // Removing the callbacks first stops the refresh loop; on start,
                                // updateProgress begins it again.
                                mediaPlayer.pause();

                            } else {
                                // Play Operation Here...
                                mediaPlayer.start();
                                updateProgress();
                            }

                            if (mediaPlayer != null) {

                                // Reset on every click; at the end of the track it advances
                                // MainActivity.selectedItem and resets the player, so the next
                                // play re-prepares it.
                                mediaPlayer.setOnCompletionListener(
                                        new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                ++MainActivity.selectedItem;
                                                resetPlayer(mp);
                                            }
                                        });
                            }

                        } else {
                            // Same language rule as the verse text: 1 and 2 get their own
                            // messages, any other value gets English.
                            int selectLanguage =
                                    preferences.getInt("SelectLanguage", 1);

                            if (selectLanguage == 1) {
                                showMessage(
                                        VersePlayerFragment147.this,
                                        "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                            } else if (selectLanguage == 2) {
                                showMessage(
                                        VersePlayerFragment147.this,
                                        "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                            } else {
                                showMessage(
                                        VersePlayerFragment147.this,
                                        "Please Connect to Internet..");
                            }
                        }
                    }
                });


        // When I Touch the SeekBar...
        seekBar.setOnTouchListener(
                new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Skipped while idle because a reset player has no loaded track to seek
                        // in.
                        if (mediaPlayer != null && !playerIdle) {
                            final SeekBar sb = (SeekBar) v;

                            // The bar moves its progress after this listener returns, so the seek runs
                            // once that has happened.
                            sb.post(new Runnable() {
                                // Integer division truncates: for a 95430 ms track at progress 40,
                                // 95430 / 100 is 954, times 40 gives 38160 ms.
                                @Override
                                public void run() {
                                    // Player position from the seek bar progress
                                    int playPositions = (mediaPlayer.getDuration() / 100) * sb.getProgress();

                                    // Seek the player to that position
                                    mediaPlayer.seekTo(playPositions);

                                    // Get and Set Current Time..
                                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                                }
                            });
                        }
                        // Returning false lets the SeekBar handle the touch itself, which is what
                        // moves its progress before the posted seek reads it.
                        return false;
                    }
                });

        // Return Final ...
        return rootView;
    }

    /**
     * The timer is cancelled and a playing player is fully reset rather than paused, so coming
     * back starts from a fresh prepare at position 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        // When MediaPlayer is Playing...
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // ResetPlayer Here...
                resetPlayer(mediaPlayer);
            }
        }
    }


    /**
     * Flips isPlaying instead of setting it, so it expects the flag to be false; it also expects a
     * prepared player in mediaPlayer and a bound playButton.
     */
    public static void startPlayback() {

        isPlaying = !isPlaying;

        if (VersePlayerFragment147.playTextView != null) {
            VersePlayerFragment147.playTextView.setVisibility(View.INVISIBLE);
        }

        VersePlayerFragment147.playButton.setBackgroundResource(R.drawable.ic_pause);
        VersePlayerFragment147.mediaPlayer.start();
        // Starts the 150 ms refresh loop for the seek bar and time text.
        VersePlayerFragment147.updateProgress();

        if (VersePlayerFragment147.mediaPlayer != null) {
            // Same completion behaviour as the click handler: advance selectedItem, then reset the
            // player.
            VersePlayerFragment147.mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            ++MainActivity.selectedItem;
                            VersePlayerFragment147.resetPlayer(mp);
                        }
                    });
        }
    }


    /**
     * Does nothing unless isPlay is true, a player exists and the player is stopped or paused. In
     * that case it reloads the source, seeks to 0 and starts.
     */
    public static void playFromStart(boolean isPlay) {
        if (isPlay) {
            if (mediaPlayer != null) {
                if (!VersePlayerFragment147.mediaPlayer.isPlaying()) {
                    // prepareMedia sets the source again and prepares; its errors are only
                    // printed, so the seek and startPlayback below still run.
                    VersePlayerFragment147.prepareMedia();

                    VersePlayerFragment147.mediaPlayer.seekTo(0);

                    VersePlayerFragment147.startPlayback();
                }
            }
        }
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Acts only while audio plays; a refresh already posted runs once more, finds the player
     * paused and does not repost.
     */
    public static void pausePlayback() {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;

                if (VersePlayerFragment147.playTextView != null) {
                    VersePlayerFragment147.playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3725000 ms gives hr 1, min 2, sec 5, so
     * zero is "0" and the seconds part becomes 05; hours are passed only when above 0.
     */
    public static String formatTime(long milliSeconds) {
        int hr = (int) (milliSeconds / 3600000L);
        // The cast applies to the remainder, which is below 3600000 and fits in an int, before
        // dividing by 60000; minutes are not zero-padded.
        int min = (int) (milliSeconds % 3600000L) / 60000;
        int sec = (int) (milliSeconds % 3600000L % 60000L / 1000L);
        String zero = sec < 10 ? "0" : "";

        return AppUtils.joinTime(hr > 0 ? AppUtils.withSeparator(hr, ":") : "", min, ":", AppUtils.concat(zero, sec));
    }

    /**
     * The seek bar is zeroed after the source loads.
     * prepare() blocks the calling thread until the audio is ready.
     */
    public static void prepareMedia() {
        // Needs a non-null mediaPlayer; any exception from setDataSource or prepare is printed and
        // swallowed, leaving playerIdle and the seek bar unchanged.
        try {

            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Only reached after a successful prepare, which ends the idle state that blocks
            // seeking.
            playerIdle = false;
            // After loading the data seekBar progress should be Set 0...
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset() drops the loaded source, so playerIdle makes the next play call prepareMedia; the
     * refresh loop is stopped and the button, prompt, bar and time text go back to their start
     * state.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if (VersePlayerFragment147.playTextView != null) {
            VersePlayerFragment147.playTextView.setVisibility(View.VISIBLE);
        }

        // SeekBar progress Set 0
        seekBar.setProgress(0);
        VersePlayerFragment147.playButton.setBackgroundResource(R.drawable.ic_play);

        VersePlayerFragment147.currentTimeText.setText("0:00");
    }

    /**
     * Needs a non-null mediaPlayer; when not playing it does nothing, which is how the refresh
     * loop ends.
     */
    public static void updateProgress() {
        if (VersePlayerFragment147.mediaPlayer.isPlaying()) {
            // Get and Set Progress and seekBar
            VersePlayerFragment147.seekBar.setProgress((int)
                    (((float) VersePlayerFragment147.mediaPlayer.getCurrentPosition() / VersePlayerFragment147.mediaPlayer.getDuration()) * 100));


            // 150 ms later progressRunnable calls this method again and updates the time text. The
            // percentage above is computed in float, so 30000 of 120000 ms gives 0.25 times 100,
            // that is 25, rather than integer division's 0.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // This Method to Check Current Page is Connect To The Internet or Not...
    public boolean hasInternet(Context context) {
        // Returns true only when the active network reports the validated capability; no active
        // network gives null capabilities, and any exception, such as a null context, ends in
        // false.
        try {
            final ConnectivityManager connectivityManager =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null) {
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
