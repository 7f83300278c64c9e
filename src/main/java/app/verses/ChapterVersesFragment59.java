/*
 * Shows one verse in the language stored in shared preferences, picks the layout's theme from the
 * stored background and night-mode settings, and streams the verse audio through a MediaPlayer.
 * The player, the views, the flags and a Handler are static, so the static helpers work on
 * whatever onCreateView bound last and need no instance. onCreateView either starts a delayed
 * timer (no player yet) or prepares the existing player, and the play button toggles playback.
 * While audio plays, updateProgress and progressUpdater repost each other every 150 ms to move the
 * seek bar. Completion or onPause resets the player through onPlaybackComplete and marks it idle,
 * so the next play must prepare it again first.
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

import app.common.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment59 extends Fragment {
    /**
     * Read from the configuration twice in onCreateView and used there to choose between one-line
     * and two-line verse text and whether playText exists.
     */
    public int orientation;
    public View rootView;
    /**
     * The static views are rebound on each onCreateView, so the static helpers always act on the
     * most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Assigned in onCreateView and read by prepareMedia and by MediaPlayer.create in the play
     * button handler.
     */
    public static String audioUrl;
    /**
     * Shared across fragment instances and null until the timer or the play button creates it;
     * onPlaybackComplete resets it but never clears it.
     */
    public static MediaPlayer player;
    /**
     * True after onPlaybackComplete resets the player and false again once prepareMedia succeeds;
     * the play button prepares only while it is true, and seek touches are ignored while it is
     * true.
     */
    private static boolean playerIdle = false;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public static SharedPreferences prefs;
    /**
     * The no-argument Handler uses the Looper of the thread on which this class is initialized,
     * and all progress callbacks run there.
     */
    public static final Handler handler = new Handler();

    //Update seekbar
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Tracks the intended play state for the icon and is toggled rather than read from the player,
     * so it must stay in step with player.isPlaying().
     */
    public static boolean isPlaying = false;

    //countdown timer
    public static CountDownTimer countdownTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Overwrites the shared fragment name whenever this view is created.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        //getting orientation of screen
        orientation = getResources().getConfiguration().orientation;

        // In landscape playText is not rebound and keeps any earlier static value, possibly null,
        // which is why later uses check for null or check the orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);


        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Night mode wins over the background choice; any Background value other than 1, 2 or 3,
        // for example 0 or 4, falls through to the back_4 theme.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = prefs.getInt("Background",1);
        boolean isNightMode = prefs.getBoolean("IsNightMode",false);
        if(isNightMode) {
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

        // A maximum of 100 makes the progress a percentage of the track, which both updateProgress
        // and the seek listener assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F15.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Language 1 and 2 share the Devanagari verse and differ only in the prompt and meaning;
        // every other value, including unknown ones, gets the transliteration and English.
        int currentLanguage = prefs.getInt("SelectLanguage", 1);
        //Setting Text
        if (currentLanguage ==1|| currentLanguage==2){
            // Landscape shows the two halves of the verse on one line; portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("रजसि प्रलयं गत्वा कर्मसङ्गिषु जायते | तथा प्रलीनस्तमसि मूढयोनिषु जायते ||१५||");
            } else {
                sanskritText.setText("रजसि प्रलयं गत्वा कर्मसङ्गिषु जायते |\nतथा प्रलीनस्तमसि मूढयोनिषु जायते ||१५||");
            }
            if (currentLanguage ==1) {
                //Hindi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जब रजोगुण में मनुष्य की मृत्यु होती है, तो वह सकाम कर्म में लगे व्यक्ति में पैदा होता है, और जब वह तमोगुण में मनुष्य की मृत्यु होती है, तो वह पशु योनि में जन्म लेता है।");
            } else {
                //marathi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("जेव्हा मनुष्याचा रजोगुणामध्ये मृत्यू होतो तेव्हा तो सकाम कर्मांमध्ये संलग्न झालेल्या मनुष्यात जन्म घेतो आणि जेव्हा तामोगुणामध्ये मृत्यू होतो तेव्हा तो पशु योनीमध्ये जन्म घेतो. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("rajasi pralayaṁ gatvā karma-saṅgiṣhu jāyate tathā pralīnas tamasi mūḍha-yoniṣhu jāyate");
            } else {
                sanskritText.setText("rajasi pralayaṁ gatvā karma-saṅgiṣhu jāyate\ntathā pralīnas tamasi mūḍha-yoniṣhu jāyate");
            }
            englishText.setText("Those who die with prevalence of the mode of passion are born among people driven by work, while those dying in the mode of ignorance take birth in the animal kingdom.");
        }

        //Starting Player

        if (player == null) {
            // It is created only while no player exists. After 2 seconds it makes the player, shows
            // its length and plays it when autoplay is on and currentVerse is 15.
            countdownTimer = new ChapterFourteenVerseFifteenTimer(this, 2000, 500);
            countdownTimer.start();
        }

        if (player != null) {
            // An existing player is prepared again before its duration is read. Autoplay defaults
            // to on and starts only when ChapterFourteenActivity.currentVerse equals 15.
            prepareMedia();
            totalDurationText.setText(formatTime(player.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourteenActivity.currentVerse == 15) {
                    startPlayback();
                }
            }
        }


        //OnClick Listeners
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requires a validated network unless audio is already playing, so pausing still
                // works offline.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    // Flipped before the player is checked so the icon branch below can use it; it
                    // is flipped back if no player could be made.
                    isPlaying = !isPlaying; // Toggle play/pause state
                    if (ChapterVersesFragment59.player == null) {
                        ChapterVersesFragment59.player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it cannot load the URL, so the toggle
                    // is undone and nothing else changes.
                    if (ChapterVersesFragment59.player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(ChapterVersesFragment59.player.getDuration()));
                    // The icon follows the flag, while the pause-or-start choice below follows the
                    // player's real state.
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause); // Pause icon
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play); // Play icon
                    }
                    if (player.isPlaying()) {
                        // Pause the player
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        // Play the player
                        player.start();
                        // Starts the 150 ms progress loop, which runs only while the player is
                        // playing.
                        updateProgress();
                    }
                    if (player != null) {
                        // Add a completion listener to handle what happens when the audio finishes playing
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Each completed playback adds one to MainActivity.selectedItem, then resets
                                // the player and the controls.
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Same language codes as the verse text: 1 Hindi, 2 Marathi, anything else
                    // English.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment59.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment59.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment59.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset (idle) player has no duration to seek within, so touches are ignored
                // until it is prepared again.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division makes each percent a whole number of milliseconds:
                            // a 12,345 ms track gives 123 ms per percent, so progress 50 seeks to
                            // 6,150 ms rather than 6,172 ms.
                            int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPosition);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar so it still moves its thumb.
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending timer so it cannot create or start the player after the fragment is
        // paused.
        cancelCountdown();
        if (player != null) {
            if (player.isPlaying()) {
                // A playing track is reset rather than paused, so leaving the screen loses the
                // position and the next play prepares from the start.
                ChapterVersesFragment59.onPlaybackComplete(player);
            }
        }
    }

    //start the player and show the pause icon
    public static void startPlayback() {
        // Toggles instead of setting true, so the flag ends true only if it was false beforehand;
        // the player must already be prepared before player.start.
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause); // Pause icon
        player.start();
        updateProgress();
        if (player != null) {
            // Add a completion listener to handle what happens when the audio finishes playing
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing unless enabled is true, a player exists and it is not playing; otherwise it
     * prepares, rewinds to 0 and starts through startPlayback.
     */
    public static void playFromStart(boolean enabled) {
        if (enabled) {
            if (player != null) {
                if (!player.isPlaying()) {
                    prepareMedia();
                    player.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * Safe to call repeatedly; a timer that already finished or was cancelled is simply cancelled
     * again.
     */
    public static void cancelCountdown() {
        if (ChapterVersesFragment59.countdownTimer != null) {
            ChapterVersesFragment59.countdownTimer.cancel();
        }
    }
    /**
     * Sets the flag to false directly rather than toggling it, and leaves the progress loop alone
     * because updateProgress stops reposting once the player is not playing.
     */
    public static void pausePlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                isPlaying = false; // Update the state
                if (playText != null) {
                    playText.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play); // Updating the play button icon
            }
        }
    }


    //format time
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String hourStr = (hours > 0) ? String.valueOf(hours) + ":" : "";
        String minuteStr = String.valueOf(minutes) + ":";
        String secondStr = (seconds < 10) ? "0" + String.valueOf(seconds) : String.valueOf(seconds);

        return hourStr + minuteStr + secondStr;
    }


    //prepare media
    public static void prepareMedia() {
        try {
            // The bar is zeroed last, so it keeps its value if preparing fails. Exceptions are only
            // logged, and callers continue with whatever state the player is left in.
            player.setDataSource(audioUrl);
            // prepare is synchronous, so this blocks the calling thread while the stream is
            // fetched.
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Function to do after play is complete
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        // Removes any pending progress callback so the seek bar is not moved again after it is
        // zeroed below.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false; // Update isPlaying flag
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0); // Reset SeekBar to the beginning
        playButton.setBackgroundResource(R.drawable.ic_play); // Update play button icon
        currentTimeText.setText("0:00"); // Reset current time text
    }

    //Updating the seek bar
    public static void updateProgress() {
        // This check is what ends the progress loop once playback pauses, completes or is reset.
        if (player.isPlaying()) {
            // The float division avoids truncating to 0: 30,000 ms of 120,000 ms gives 0.25, which
            // becomes 25.
            int progress = (int) (((float) player.getCurrentPosition() / player.getDuration()) * 100);
            seekBar.setProgress(progress);

            // Use the handler to run the Runnable after delays
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Check if network is available
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);

            // Validated means the system confirmed working internet access, not just a connected
            // link.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
    /**
     * Uses the fragment's rootView, so it works only after onCreateView has run.
     */
    public static void showMessage(ChapterVersesFragment59 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView,R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }


}
