/*
 * Shows one verse, in Devanagari or transliteration with a Hindi, Marathi or English meaning,
 * chosen by the saved language and the orientation, under a streaming audio player. The player,
 * its views and its play state sit in static fields so the static methods and outside timers can
 * drive one shared player. On creation, a 2000 ms ChapterOneVerse11Timer starts when no player
 * exists yet. An existing player is instead reloaded and auto-played at verse 11. Completion or
 * pausing the fragment resets the player to idle, and the next play first runs prepareAudio. While
 * audio plays, a runnable reposts itself every 150 ms to move the seek bar and time label.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment292 extends Fragment {

    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritVerseText, englishVerseText;
    /**
     * Decides whether the play caption is looked up and whether each verse prints on one line or
     * two.
     */
    public int orientation;
    /**
     * Static so the static player methods can reach them; playTextView is assigned only outside
     * landscape, which is why every use checks it for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Read by MediaPlayer.create in the button handler and by prepareAudio, so it must be set
     * before either runs.
     */
    public static String audioUrl;
    public View rootView;
    public static SharedPreferences preferences;
    /**
     * Schedules progressUpdater; removing its callbacks is what stops the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Kept so cancelTimer can stop the pending countdown when the fragment pauses.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * The play/pause state shown by the button icon, flipped by the button and by playVerse; it is
     * tracked apart from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it with no data source; the
     * button must then run prepareAudio before starting, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;

    /**
     * Needs onCreateView to have set rootView before it is called.
     */
    public static void showMessage(ChapterVersesFragment292 ctx, String msg) {
        AppUtils.showSnackbar(ctx.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    /**
     * Builds the view and fills the static view fields, then applies the theme and writes the
     * verse text for the saved language. It then starts the timer or reuses the existing player,
     * and wires the play button and seek bar.
     */
    @Nullable
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Only a non-landscape layout is searched for the play caption.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is a percentage from 0 to 100; updateProgress and the seek listener both use
        // this scale.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the theme; otherwise 1, 2 and 3 pick their own background and
        // player colour, and any other value, 4 or not, uses the fourth set.
        int themePosition = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (themePosition == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (themePosition == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (themePosition == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Set before the player is built or prepared below, since both read it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // 1 is Hindi, 2 is Marathi and every other value, 0 and 3 included, falls to English.
        int savedLanguagePosition = preferences.getInt("SelectLanguage", 1);

        if (savedLanguagePosition == 1 || savedLanguagePosition == 2) {       // Hindi or Marathi

            // Landscape keeps both half-verses on one line; other orientations break them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0905\u092f\u0928\u0947\u0937\u0941 \u091a \u0938\u0930\u094d\u0935\u0947\u0937\u0941 \u092f\u0925\u093e\u092d\u093e\u0917\u092e\u0935\u0938\u094d\u0925\u093f\u0924\u093e: | \u092d\u0940\u0937\u094d\u092e\u092e\u0947\u0935\u093e\u092d\u093f\u0930\u0915\u094d\u0937\u0928\u094d\u0924\u0941 \u092d\u0935\u0928\u094d\u0924: \u0938\u0930\u094d\u0935 \u090f\u0935 \u0939\u093f ||\u0967\u0967||");
            } else {
                sanskritVerseText.setText("\u0905\u092f\u0928\u0947\u0937\u0941 \u091a \u0938\u0930\u094d\u0935\u0947\u0937\u0941 \u092f\u0925\u093e\u092d\u093e\u0917\u092e\u0935\u0938\u094d\u0925\u093f\u0924\u093e: |\n\u092d\u0940\u0937\u094d\u092e\u092e\u0947\u0935\u093e\u092d\u093f\u0930\u0915\u094d\u0937\u0928\u094d\u0924\u0941 \u092d\u0935\u0928\u094d\u0924: \u0938\u0930\u094d\u0935 \u090f\u0935 \u0939\u093f ||\u0967\u0967||");
            }

            if (savedLanguagePosition == 1) {                            // Hindi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("\u0905\u092c \u0906\u092a \u0938\u092d\u0940 \u0915\u094b \u0938\u0948\u0928\u094d\u092f \u0930\u0923\u0928\u0940\u0924\u093f \u092e\u0947\u0902 \u0938\u0939\u0940 \u0938\u094d\u0925\u093e\u0928 \u092a\u0930 \u0916\u0921\u093c\u0947 \u0939\u094b\u0928\u093e \u091a\u093e\u0939\u093f\u090f \u0914\u0930 \u092a\u093f\u0924\u093e\u092e\u0939 \u092d\u0940\u0937\u094d\u092e \u0915\u094b \u092a\u0942\u0930\u093e \u0938\u0939\u092f\u094b\u0917 \u0926\u0947\u0928\u093e \u091a\u093e\u0939\u093f\u090f\u0964");
            } else {        // Marathi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("आता तुम्ही सर्वांनी सैन्यव्यूहरचनेतील नेमक्या ठिकाणी उभे राहून पितामह भीष्मांना पूर्ण साह्य केले पाहिजे.");

            }
        } else {        // English Used

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("ayane\u1e63hu cha sarve\u1e63hu yath\u0101-bh\u0101gamavasthit\u0101\u1e25 bh\u012b\u1e63hmamev\u0101bhirak\u1e63hantu bhavanta\u1e25 sarva eva hi");
            } else {
                sanskritVerseText.setText("ayane\u1e63hu cha sarve\u1e63hu yath\u0101-bh\u0101gamavasthit\u0101\u1e25\nbh\u012b\u1e63hmamev\u0101bhirak\u1e63hantu bhavanta\u1e25 sarva eva hi");
            }
            englishVerseText.setText("Therefore, I call upon all the generals of the Kaurava army now to give full support to Grandsire Bheeshma, even as you defend your respective strategic points.");
        }

        // The timer counts 2000 ms with ticks every 500 ms, and is stored so onPause can cancel
        // it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse11Timer(this, 2000, 500).start();
        }

        // An existing shared player gets this fragment's URL again and shows its length; playVerse
        // runs only with auto-play on (default true) and the activity at verse 11.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 11) {
                    playVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline use is allowed only to act on audio already playing, such as pausing it.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying; // Toggle the state

                    // A new player is created when none exists; a player left idle by a reset is
                    // loaded again with prepareAudio.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // If creation failed, the flag is flipped back so the press changes nothing.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the isPlaying flag, while the branch below follows the
                    // player's own state.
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

                    // Pausing removes the pending progress update so the loop stops; starting
                    // begins it again through updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set on every press so completion always advances
                        // MainActivity.selectedItem and resets this player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language codes as the verse text, with
                    // English for any other value.
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showMessage(ChapterVersesFragment292.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showMessage(ChapterVersesFragment292.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment292.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped with no player or an idle one that has no loaded track.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 180000 ms track at progress 40, 180000 / 100 = 1800 and 1800 *
                            // 40 = 72000 ms; integer division drops the remainder of durations
                            // that are not multiples of 100.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar so its progress moves.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Stops the countdown so it cannot fire after the fragment leaves the foreground. Audio still
     * playing is reset through onPlaybackComplete, but unlike a natural completion this does not
     * advance MainActivity.selectedItem.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying rather than setting it, so it relies on isPlaying being false on entry. The
     * player must not be null, since start runs before the null check, and it must be prepared.
     */
    public static void playVerse() {
        isPlaying = !isPlaying; // Toggle the state

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Cancels without clearing the field, so calling it again is harmless.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits millis into whole hours, minutes and seconds; for 65000 ms these are 0, 1 and 5. Zero
     * hours leave the hour part empty, and seconds under 10 get a leading "0". Minutes are never
     * padded.
     */
    public static String formatTime(long millis) {

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        String hoursString = hours > 0 ? AppUtils.concatIntString(hours, ":") : "";
        String secondsString = AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds);

        return AppUtils.concatParts(hoursString, minutes, ":", secondsString);
    }

    /**
     * Runs setDataSource and the blocking prepare on the calling thread. playerIdle is cleared
     * only if both succeed; any exception is printed and the player stays as it was.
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

    /**
     * Uses the player passed in, which every caller here passes as the shared static one. reset
     * leaves it with no data source, hence playerIdle = true. The progress loop is stopped and the
     * views are returned to the stopped state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset(); // Reset the media player
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false; // Update state after completion
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0); // Reset the progress bar
        playButton.setBackgroundResource(R.drawable.ic_play); // Change button icon
        currentTimeView.setText("0:00");
    }

    /**
     * Each run schedules the next through updateProgress before refreshing the time label, so the
     * loop ends once the player stops playing or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition)); // Update current time
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division: 45000 of 180000 ms gives 0.25 * 100 = 25,
            // where int division would give 0.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Only an active network with the validated capability counts. No active network gives null
     * capabilities, and any exception is printed; both return false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
