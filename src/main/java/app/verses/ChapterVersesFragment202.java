/*
 * Shows one verse of chapter two, with its text in the language saved in shared preferences, and a
 * small player that streams the verse audio. onCreateView binds the views into mostly static
 * fields and applies the saved background and text. It then either starts a timer when no player
 * exists yet, or prepares the existing player and may autoplay it. The play button, seek-bar
 * touches, progressUpdater and the completion listener all act on the same static MediaPlayer and
 * the flags playing and playerIdle. A player that finishes, or is stopped in onPause, is reset and
 * must go through prepareAudio before it can play again.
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

import app.common.text.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment202 extends Fragment {

    /**
     * Static, like the other player views, so the static helpers and the progress Runnable can
     * reach it. Each onCreateView overwrites these fields with its own views, and playLabel is
     * looked up only outside landscape.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;

    public TextView sanskritText;

    public TextView englishText;

    public ConstraintLayout playVerseLayout, chaptersLayout;

    /**
     * Shared by every instance of the fragment. A null value means no player has been created yet,
     * and onCreateView uses that to choose between starting the timer and preparing the player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Becomes true after onPlaybackComplete resets the player and false once prepareAudio
     * succeeds. While it is true, the play button prepares the player again and seek-bar touches
     * are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Source used both by MediaPlayer.create on the first click and by prepareAudio after a reset.
     */
    public static String audioUrl;

    /**
     * Created in onCreateView only when mediaPlayer is null, and cancelled through cancelTimer in
     * onPause.
     */
    public static CountDownTimer timer = null;
    public static SharedPreferences preferences;
    /**
     * Kept so showMessage can anchor its Snackbar on this fragment's layout.
     */
    public View rootView;

    /**
     * UI flag flipped on each accepted click and by startPlayback. It picks the play or pause
     * icon, while the actual start or pause follows mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;

    /**
     * A single Handler drives the progress loop, and removeCallbacks on it is what stops
     * progressUpdater.
     */
    public static final Handler handler = new Handler();

    /**
     * Shows a short Snackbar through the given fragment's rootView, so that view must already be
     * inflated.
     */
    public static void showMessage(ChapterVersesFragment202 chapterVersesFragment, String message) {

        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Runs every 150 ms while audio plays: updateProgress moves the bar and posts this Runnable
     * again, then the label shows the current position. The loop ends once the player stops
     * playing or its callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapters list is hidden only when MainActivity.isTodayVerse is set.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);

        englishText = rootView.findViewById(R.id.englishVerseText);

        // Read here to decide whether the play label exists, and read again below before the verse
        // layout is chosen.
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);


        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // One preferences file supplies the background, night mode, language and autoplay
        // settings, and the static handle stays available to the click listener.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Defaults to 1 when no background has been saved.
        int backgroundSavedPosition = preferences.getInt("Background", 1);

        // Night mode takes priority over the saved background. Values 1 to 3 pick the matching
        // drawable and colour, and any other value falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (backgroundSavedPosition == 1) {

            chaptersLayout.setBackgroundResource(R.drawable.back_1);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (backgroundSavedPosition == 2) {

            chaptersLayout.setBackgroundResource(R.drawable.back_2);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (backgroundSavedPosition == 3) {

            chaptersLayout.setBackgroundResource(R.drawable.back_3);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {

            chaptersLayout.setBackgroundResource(R.drawable.back_4);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }

        // The bar runs from 0 to 100, so its progress is a percentage of the track. updateProgress
        // writes that percentage and the seek listener turns it back into milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterTwo%2F1.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Settings 1 and 2 share the same escaped verse strings and differ only in the label and
        // translation. Any other value uses the English transliteration and translation.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {

            // The landscape string keeps the last two parts of the verse on one line, while the
            // portrait string breaks the verse over three lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                sanskritText.setText("\u0938\u091e\u094d\u091c\u092f \u0909\u0935\u093e\u091a |\n\u0924\u0902 \u0924\u0925\u093e \u0915\u0943\u092a\u092f\u093e\u0935\u093f\u0937\u094d\u091f\u092e\u0936\u094d\u0930\u0941\u092a\u0942\u0930\u094d\u0923\u093e\u0915\u0941\u0932\u0947\u0915\u094d\u0937\u0923\u092e\u094d | \u0935\u093f\u0937\u0940\u0926\u0928\u094d\u0924\u092e\u093f\u0926\u0902 \u0935\u093e\u0915\u094d\u092f\u092e\u0941\u0935\u093e\u091a \u092e\u0927\u0941\u0938\u0942\u0926\u0928: ||\u0967||");
            } else {
                sanskritText.setText("\u0938\u091e\u094d\u091c\u092f \u0909\u0935\u093e\u091a |\n\u0924\u0902 \u0924\u0925\u093e \u0915\u0943\u092a\u092f\u093e\u0935\u093f\u0937\u094d\u091f\u092e\u0936\u094d\u0930\u0941\u092a\u0942\u0930\u094d\u0923\u093e\u0915\u0941\u0932\u0947\u0915\u094d\u0937\u0923\u092e\u094d |\n\u0935\u093f\u0937\u0940\u0926\u0928\u094d\u0924\u092e\u093f\u0926\u0902 \u0935\u093e\u0915\u094d\u092f\u092e\u0941\u0935\u093e\u091a \u092e\u0927\u0941\u0938\u0942\u0926\u0928: ||\u0967||");
            }

            if (selectedLanguage == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");

                englishText.setText("\u0938\u0902\u091c\u092f \u092c\u094b\u0932\u0947- \u0909\u0938 \u092a\u094d\u0930\u0915\u093e\u0930 \u0915\u0930\u0941\u0923\u093e \u0938\u0947 \u0935\u094d\u092f\u093e\u092a\u094d\u0924 \u0914\u0930 \u0906\u0901\u0938\u0941\u0913\u0902 \u0938\u0947 \u092a\u0942\u0930\u094d\u0923 \u0924\u0925\u093e \u0935\u094d\u092f\u093e\u0915\u0941\u0932 \u0928\u0947\u0924\u094d\u0930\u094b\u0902 \u0935\u093e\u0932\u0947 \u0936\u094b\u0915\u092f\u0941\u0915\u094d\u0924 \u0909\u0938 \u0905\u0930\u094d\u091c\u0941\u0928 \u0915\u0947 \u092a\u094d\u0930\u0924\u093f \u092d\u0917\u0935\u093e\u0928 \u092e\u0927\u0941\u0938\u0942\u0926\u0928 \u0928\u0947 \u092f\u0939 \u0935\u091a\u0928 \u0915\u0939\u093e\u0964");

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");

                englishText.setText("\u0938\u0902\u091c\u092f \u092e\u094d\u0939\u0923\u093e\u0932\u093e: \u0915\u0930\u0941\u0923\u0947\u0928\u0947 \u092d\u093e\u0930\u093e\u0935\u0932\u0947\u0932\u094d\u092f\u093e ,\u092e\u0928 \u0916\u091a\u0932\u0947\u0932\u094d\u092f\u093e \u0906\u0923\u093f \u0906\u0936\u094d\u0930\u0942\u0902\u0928\u0940 \u0928\u0947\u0924\u094d\u0930 \u092d\u0930\u0942\u0928 \u0906\u0932\u0947\u0932\u094d\u092f\u093e \u0905\u0930\u094d\u091c\u0941\u0928\u093e\u0932\u093e \u092a\u093e\u0939\u0942\u0928 \u092e\u0927\u0941\u0938\u0942\u0926\u0928 \u0936\u094d\u0930\u0940\u0915\u0943\u0937\u094d\u0923 \u092a\u0941\u0922\u0940\u0932\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u092e\u094d\u0939\u0923\u093e\u0932\u0947.");
            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");

            // Same split as above: the landscape text has one line break fewer.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                sanskritText.setText("sa\u00f1jaya uv\u0101cha\nta\u1e41 tath\u0101 k\u1e5bipay\u0101vi\u1e63h\u1e6dama\u015bhru p\u016br\u1e47\u0101kulek\u1e63ha\u1e47am vi\u1e63h\u012bdantamida\u1e41 v\u0101kyam uv\u0101cha madhus\u016bdana\u1e25");
            } else {

                sanskritText.setText("sa\u00f1jaya uv\u0101cha\nta\u1e41 tath\u0101 k\u1e5bipay\u0101vi\u1e63h\u1e6dama\u015bhru p\u016br\u1e47\u0101kulek\u1e63ha\u1e47am\nvi\u1e63h\u012bdantamida\u1e41 v\u0101kyam uv\u0101cha madhus\u016bdana\u1e25");
            }

            englishText.setText("Sanjay said: Seeing Arjun overwhelmed with pity, his mind grief-stricken, and his eyes full of tears, Shree Krishna spoke the following words.");

        }

        // With no player yet, ChapterTwoAutoPlayTimer1 is started with 2000 and 500. cancelTimer
        // stops it later.
        if (mediaPlayer == null) {

            timer = new ChapterTwoAutoPlayTimer1(this, 2000, 500);
            timer.start();
        }


        // An existing player, kept in the static field across fragment instances, is given
        // audioUrl again before its duration is shown.
        if (mediaPlayer != null) {

            prepareAudio();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean yes = preferences.getBoolean("IsAutoPlay", true);

            // Autoplay defaults to on and runs only while ChapterTwoActivity.currentVerse is 1.
            if (yes && ChapterTwoActivity.currentVerse == 1)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Offline, the button still works while audio is already playing, so the user can
                // pause. Otherwise a message in the chosen language is shown.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Flipped before the player exists. If creation fails below, it is flipped
                    // back so the icon stays in step.
                    playing = !playing;

                    if (mediaPlayer == null) {

                        // MediaPlayer.create returns an already prepared player, so only a
                        // reset player goes through prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {

                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when the source cannot be prepared, so the
                    // toggle is undone and nothing else runs.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {

                        if (playLabel != null) {

                            playLabel.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {

                        if (playLabel != null) {

                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real action follows the player's own state rather than playing. Pausing
                    // also removes the pending progress callbacks, and starting begins the
                    // updateProgress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set again on each click, replacing the previous listener. At the end of
                        // the track it moves MainActivity.selectedItem forward by one and resets
                        // the player through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {

                    // Read again at click time, so the message follows the current language
                    // setting.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment202.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment202.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(ChapterVersesFragment202.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A reset player has no data source or duration, so seeking is skipped until
                // prepareAudio runs again.
                if (mediaPlayer != null && !playerIdle) {

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage, so the duration is split into hundredths
                            // first. A 90,500 ms track gives 905 ms per step, and progress 40
                            // seeks to 36,200 ms.
                            int playPositionCalculation = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();

                            mediaPlayer.seekTo(playPositionCalculation);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself. The seek above runs
                // after that, so getProgress() is the value after this event moves the thumb.
                return false;

            }
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the timer from firing after the fragment is paused.
        cancelTimer();
        // Audio that is playing is not just paused but reset as if it had finished, without
        // advancing MainActivity.selectedItem. The next play then goes through prepareAudio.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be prepared and playing to be false, since it flips the flag rather
     * than setting it. It mirrors the play branch of the button click, including the same
     * completion listener.
     */
    public static void startPlayback() {

        playing = !playing;
        if (playLabel != null) {

            playLabel.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        updateProgress();


        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    MainActivity.selectedItem++;

                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {

        if (timer != null)
            timer.cancel();
    }


    /**
     * Splits the milliseconds into whole hours, minutes within the hour and seconds within the
     * minute. For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. The hour part and
     * its separator appear only when hours is above zero, and seconds below 10 get a leading "0".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return AppUtils.concatTime((hours > 0 ? AppUtils.appendSeparator(hours, ":") : ""),
                (minutes), ":", (AppUtils.concatValue(seconds < 10 ? "0" : "", seconds)));
    }

    /**
     * Attaches audioUrl to the player and prepares it synchronously, then clears playerIdle and
     * rewinds the bar. Any failure is printed and leaves playerIdle unchanged, so an idle player
     * is tried again on the next click.
     */
    public static void prepareAudio() {
        try {

            mediaPlayer.setDataSource(audioUrl); // Set the audio file path or URL
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called both at the end of a track and from onPause. reset returns the player to its idle
     * state, so playerIdle is set for the next click. The progress loop is removed and the
     * controls return to the start showing "0:00".
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {

        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {

            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Does nothing unless audio is playing, and that check is what ends the progress loop. At
     * 45,250 ms of a 90,500 ms track the ratio times 100 is 50.0, so the bar goes to 50 and
     * progressUpdater is posted for 150 ms later.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }


    /**
     * True only when the active network reports NET_CAPABILITY_VALIDATED. No active network, null
     * capabilities or any exception, such as one from a null context, yields false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);

            if (capabilities != null) {

                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
