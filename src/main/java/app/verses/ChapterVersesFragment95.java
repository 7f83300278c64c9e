/*
 * Shows one verse, with its Sanskrit text and a Hindi, Marathi or English meaning, and plays its
 * recitation streamed from audioUrl. The player, its views and its flags are static, so the static
 * player methods and the timers can reach them, and each onCreateView points them at the newest
 * fragment's views. onCreateView sets the text and theme, starts a timer when no player exists
 * yet, and wires the play button and seek bar. While audio plays, updateProgress and
 * progressUpdater re-post each other to move the seek bar. On completion or pause,
 * onPlaybackComplete resets the player and marks it idle, so the next click must call prepareAudio
 * before starting.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment95 extends Fragment {
    public View rootView;

    public TextView sanskritText, englishText;
    /**
     * These are static so the static player methods can update them. Each new fragment overwrites
     * them with its own views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;


    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset() and back to false only when prepareAudio
     * succeeds. While it is true, clicks re-prepare the player and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public static SharedPreferences preferences;
    /**
     * Drives the play/pause icon. It is flipped on each accepted click rather than read back from
     * the player.
     */
    public static boolean isVersePlaying = false;
    /**
     * Kept in a static field so that onPause can cancel it before it finishes.
     */
    public static CountDownTimer autoPlayTimer = null;
    public int orientation;
    public static final Handler handler = new Handler();

    /**
     * Runs together with updateProgress as a loop: updateProgress posts this runnable after 150 ms
     * only while the player is playing, and each run calls updateProgress again and shows the
     * position. The loop ends once playback stops or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ChapterVersesFragment95.updateProgress();

            // Update current time
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        setHasOptionsMenu(true);
        this.rootView = paramLayoutInflater.inflate(R.layout.chapter_verses_fragment, paramViewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = this.rootView.findViewById(R.id.sanskritVerseText);
        englishText = this.rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is looked up only outside landscape. In landscape it keeps its earlier
        // value, possibly null, which is why its later uses check for null or for orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = this.rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = this.rootView.findViewById(R.id.currentTime);
        totalDurationView = this.rootView.findViewById(R.id.totalDuration);
        playSeekBar = this.rootView.findViewById(R.id.playSeekBar);
        playVerseButton = this.rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = this.rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = this.rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = this.rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backWallpaper = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Any Background value other than 1, 2 or 3
        // falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backWallpaper == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backWallpaper == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backWallpaper == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The seek bar works in percent, 0 to 100, which both updateProgress and the seek listener
        // assume.
        playSeekBar.setMax(100);


        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);


        // SelectLanguage 1 means Hindi and 2 Marathi, and both share the Devanagari verse. Any
        // other value gives English. Landscape keeps the verse on one line, while portrait breaks
        // it at the newline.
        if (language == 1 || language == 2) {
            //Sanskrit
            sanskritText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    "अहिंसा सत्यमक्रोधस्त्याग: शान्तिरपैशुनम् | दया भूतेष्वलोलुप्त्वं मार्दवं ह्रीरचापलम् ||२||" : "अहिंसा सत्यमक्रोधस्त्याग: शान्तिरपैशुनम् |\nदया भूतेष्वलोलुप्त्वं मार्दवं ह्रीरचापलम् ||२||");

            if (language == 1) {
                //For Hindi Full Text
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                //Meaning
                englishText.setText("भगवान ने कहा, अहिंसा, सत्य, क्रोध से मुक्ति, त्याग, शांति, दोष निकालने की प्रवृत्ति से घृणा, सभी जीवों के प्रति दया, लोभ का अभाव, सौम्यता, विनम्रता, दृढ़ संकल्प ये सभी दिव्य गुण हैं, हे भारता ! दिव्य प्रकृति के मनुष्यों में पाए जाते है।"
                );

            } else {

                //For Marathi Full Text
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }

                //Meaning
                englishText.setText("श्रीभगवान म्हणाले, अहिंसा, सत्य, क्रोधातून मुक्तता, त्याग, शांती, दोष काढण्याच्या वृत्तीचा तिटकारा, सर्व जीवांच्या प्रति दयाभाव, लोभविहीनता, सौम्यता, विनयशिलपणा, दृढ निश्चय हे सर्व दैवी गुण , हे भारता ! दैवी स्वभावाच्या मनुष्यांमध्ये आढळतात.   ");


            }
        } else {
            //For English Full Text
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape English uses a smaller 16sp text size and puts the transliteration on
                // one line.
                sanskritText.setTextSize(16.0F);
                englishText.setTextSize(16.0F);
                sanskritText.setText("ahinsā satyam akrodhas tyāgaḥ śhāntir apaiśhunam dayā bhūteṣhv aloluptvaṁ mārdavaṁ hrīr achāpalam");

            } else {
                sanskritText.setText("ahinsā satyam akrodhas tyāgaḥ śhāntir apaiśhunam\ndayā bhūteṣhv aloluptvaṁ mārdavaṁ hrīr achāpalam");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            //English
            englishText.setText("The Supreme Divine Personality said: O scion of Bharat,these are the saintly virtues of those endowed with a divine nature— non-violence, truthfulness, absence of anger, renunciation, peacefulness, restraint from fault-finding, compassion toward all living beings, absence of covetousness, gentleness, modesty, and lack of fickleness.");

        }

        // With no player yet, a 2000 ms timer ticking every 500 ms is started. Its handling lives
        // in AutoPlayTimer11.
        if (mediaPlayer == null) {
            autoPlayTimer = new AutoPlayTimer11(this, 2000, 500);
            autoPlayTimer.start();
        }
        // A player left from an earlier fragment is loaded again, and its duration is shown. It
        // auto-starts only when IsAutoPlay is on (true when unset) and
        // ChapterSixteenActivity.currentVerse equals 2.
        if (mediaPlayer != null) {
            prepareAudio(); // Prepare or initialize the audio

            // Get and set the total duration
            int totalDuration = mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(totalDuration)); // Display total duration

            //For Autoplay
            boolean autoplay = preferences.getBoolean("IsAutoPlay", true);

            if (autoplay) {
                if (ChapterSixteenActivity.currentVerse == 2) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            //For Player
            @Override
            public void onClick(View view) {

                // Allowing a click while audio plays lets the user pause even when offline. With
                // no validated network and nothing playing, a snackbar is shown instead.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked. If creation fails, it is
                    // flipped back below, so the icon state stays in step with the player.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Reuses the shared player after a reset. prepareAudio loads audioUrl again and clears
                        // the seek bar, and any failure is only printed.
                        prepareAudio(); // Prepare or initialize the audio
                    }

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    // Display total duration
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isVersePlaying) {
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


                    // The player's real state, not isVersePlaying, decides whether to pause or
                    // start. Pausing removes the pending progress updates.
                    if (mediaPlayer.isPlaying()) {
                        // Pause handler updates and MediaPlayer
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Start playback
                        mediaPlayer.start();

                        // Start handler updates
                        ChapterVersesFragment95.updateProgress();
                    }


                    // Playback completion listener
                    if (mediaPlayer != null) {
                        // The listener is set again on every click, replacing the previous one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                // selectedItem is increased before the player is reset and the
                                // views return to the play state.
                                MainActivity.selectedItem++;
                                // Reset the MediaPlayer to reuse
                                ChapterVersesFragment95.onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // The message follows the same language codes as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        //For Hindi
                        showSnackbar(ChapterVersesFragment95.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        //For Marathi
                        showSnackbar(ChapterVersesFragment95.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    } else {
                        // For English
                        showSnackbar(ChapterVersesFragment95.this, "Please Connect to Internet..");
                    }
                }

            }

        });

        // Seek when the SeekBar is touched
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            //For SeekBar listener
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player or after a reset, because an idle player has
                // no duration to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            // For example, progress 40 on a 95,000 ms track gives 40 × (95,000 /
                            // 100) = 40 × 950 = 38,000 ms. The division is integer, so it is done
                            // before the multiplication.
                            int newPosition = (progress * (totalDuration / 100));
                            mediaPlayer.seekTo(newPosition);

                            // Update time display
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false; // Return false to allow normal SeekBar behavior (like drag)
            }
        });


        return this.rootView;
    }


    //For Player Function
    public static void startPlayback() {
        // Used for autoplay. It flips the flag, shows the pause icon, starts the player and begins
        // the progress loop. It then sets the same completion handling as a click.
        isVersePlaying = !isVersePlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();

        ChapterVersesFragment95.updateProgress();

        // Playback completion listener
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    MainActivity.selectedItem++;
                    ChapterVersesFragment95.onPlaybackComplete(mp);
                }
            });
        }
    }

    //For Player Function
    public static void cancelAutoPlayTimer() {
        // Cancelling stops any pending onFinish. A null timer, when none was ever started, is
        // skipped.
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }


    //For converting millisecond into minutes and seconds Function
    public static String formatTime(long milliseconds) {
        // For example, 3,725,000 ms gives 1 hour, leaving 125,000 ms. That gives 2 minutes,
        // leaving 5,000 ms, which is 5 seconds, so the result is "1:2:05". 65,000 ms gives "1:05".
        // Only seconds are zero-padded.
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) (milliseconds / 60000);
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000);

        return ((hours > 0) ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    //For Player Data Source Function
    public static void prepareAudio() {
        // setDataSource is accepted only on an idle player, such as one after reset(). Any failure
        // is printed and leaves playerIdle and the seek bar unchanged.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the shared player to the idle state. It is kept rather than released, so
        // the next click or onCreateView can prepare it again.
        mediaPlayer.reset();
        playerIdle = true;
        // The progress loop is stopped so it does not query the reset player.
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // For example, at 30,000 ms of a 120,000 ms track, 30,000 / 120,000 = 0.25, times 100
        // gives progress 25. The next update is posted only while playing, so a paused player ends
        // the loop.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (((float) currentPosition / totalDuration) * 100));
            // Adjust delay as needed
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * NET_CAPABILITY_VALIDATED means the system has confirmed working internet on the active
     * network. No active network gives null capabilities, and any exception also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void showSnackbar(ChapterVersesFragment95 fragment, String message) {
        // The snackbar is anchored to the fragment's own root layout.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer first keeps it from creating or starting a player after the
        // fragment has left the screen.
        cancelAutoPlayTimer();// Stop the timer


        // Reset the player if it is still playing
        if (mediaPlayer != null) {
            // Only a playing player is reset. A paused one keeps its position and stays prepared.
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }

    }
}
