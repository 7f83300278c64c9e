/*
 * Shows one verse, a Sanskrit line and a translation, in the language stored in shared
 * preferences, themes the screen from stored background settings, and streams the verse audio with
 * a play/pause button, a seek bar and time labels. The player, the views it touches and the
 * progress Runnable are static, so the static methods can drive playback and UI from outside the
 * fragment, but only after onCreateView has bound those views. When no player exists, onCreateView
 * starts a timer. When one exists, it is prepared again and auto-played if page 13 is current.
 * Completion resets the player to idle, so the next play prepares it again.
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

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment8 extends Fragment {

    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    /**
     * Static so the static playback methods can reach it without a fragment instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    /**
     * Created by the play click when null; all static methods share this one player.
     */
    public static MediaPlayer player;
    /**
     * True after resetPlayer has reset the player: the next play click prepares it again, and the
     * seek listener ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    /**
     * Shared by every instance, so removeCallbacks here stops progress updates posted from any of
     * them.
     */
    public final static Handler handler = new Handler();
    public static String audioUrl;
    /**
     * updateProgress moves the bar and reposts this Runnable only while the player is playing, so
     * the loop stops by itself once playback stops; the current-time label is refreshed on each
     * run.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long currentTime = player.getCurrentPosition();

            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Mirrors what the button shows; it is flipped rather than set on each click and in
     * startPlayback, and cleared by pausePlayback and resetPlayer.
     */
    public static boolean playing = false;
    public static SharedPreferences prefs;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    public int orientation;
    /**
     * Cancelled through cancelTimer when the fragment pauses.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When today's verse is shown, the chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up outside landscape, so every later use checks
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        Boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        int background = prefs.getInt("Background", 1);

        // Night mode wins over the background choice; background 1 to 3 pick their own drawable
        // and player color, and any other value uses the fourth set.
        if (isNightMode) {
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
        // The bar works in percent: the touch listener turns it into milliseconds, and
        // updateProgress turns milliseconds back into percent.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int currentLanguage = prefs.getInt("SelectLanguage", 1);
        String sanskrit;
        String translation;
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and label;
        // any other value shows the transliteration and the English translation. In portrait the
        // verse breaks onto two lines.
        if (currentLanguage == 1 || currentLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "चातुर्वर्ण्यं मया सृष्टं गुणकर्मविभागश: | तस्य कर्तारमपि मां विद्ध्यकर्तारमव्ययम् ||१३||";
            } else {
                sanskrit = "चातुर्वर्ण्यं मया सृष्टं गुणकर्मविभागश: |\n" +
                        "तस्य कर्तारमपि मां विद्ध्यकर्तारमव्ययम् ||१३||";
            }
            sanskritText.setText(sanskrit);
            if (currentLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                translation = "भौतिक प्रकृति के तीन गुण और कर्म जो उनसे मेल खाते है उसके अनुसार मानव समाज को चार भागों में विभाजित किया है, और तुम्हे पता होना चाहिए कि, हालांकि मैं इस प्रणाली का निर्माता हूं, मै सनातन होणे के कारण मुझे गैर-कर्ता ही जानो।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                translation = "भौतिक प्रकृतीचे तीन गुण आणि त्यांना अनुरूप अशा कर्माला अनुसरून मी मानवी समजाचे चार विभाग केले आहेत आणि तू जाणले पाहिजे की , जरी मी या व्यवस्थेचा कर्ता असलो तरीही मी अव्ययी असल्यामुळे अकर्ताच आहे.";
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "chātur-varṇyaṁ mayā sṛiṣhṭaṁ guṇa-karma-vibhāgaśhaḥ tasya kartāram api māṁ viddhyakartāram avyayam";
            } else {
                sanskrit = "chātur-varṇyaṁ mayā sṛiṣhṭaṁ guṇa-karma-vibhāgaśhaḥ\n" + "tasya kartāram api māṁ viddhyakartāram avyayam";
            }

            sanskritText.setText(sanskrit);
            translation = "The four categories of occupations were created by me according to people’s qualities and activities. Although I am the creator of this system, know me to be the non-doer and eternal.";
        }

        englishText.setText(translation);

        // With no player, a timer is started for this fragment; with an existing player, it is
        // given its source again and its duration shown.
        if (player == null) {
            countDownTimer = new ChapterFourAutoPlay13Timer(this, 2000, 500);
            countDownTimer.start();
        }
        if (player != null) {

            prepareMedia();
            totalDurationText.setText(formatTime(player.getDuration()));
            // Auto-play defaults to on and starts only when ChapterFourActivity.currentPage is 13.
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 13) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a network with validated internet access counts, so a connection without
                // working internet shows the message, unless the verse is playing: then it pauses.
                if (!isNetworkAvailable(getContext()) && !(player != null && player.isPlaying())) {
                    int currentLanguage = prefs.getInt("SelectLanguage", 1);
                    if (currentLanguage == 1) {
                        showMessage(VerseFragment8.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (currentLanguage == 2) {
                        showMessage(VerseFragment8.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment8.this, "Please Connect to Internet..");
                    }
                } else {
                    // The flag flips first; if MediaPlayer.create fails and returns null, it is
                    // flipped back before returning, so it still matches the button.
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
                    totalDurationText.setText(formatTime(player.getDuration()));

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

                    // The real toggle follows the player's own state, not the flag; pausing also
                    // drops any pending progress update.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }
                    if (player != null) {

                        // On completion selectedItem is advanced and the player is reset to idle,
                        // which puts the controls back to their start state.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                }
            }
        });

        // Seek the player to the position picked on the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is split into hundredths first: for 120000 ms, each percent
                            // is 1200 ms, so progress 25 seeks to 30000 ms; integer division drops
                            // any remainder, such as the 50 in 120050.
                            int playPositionInMillisecconds = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself, so the thumb still
                // moves.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Expects a prepared player and bound views; because it flips playing instead of setting it,
     * callers reach it while playing is false.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if (player != null) {

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Acts only when connected and a player exists that is not playing: it prepares the player
     * again, rewinds to the start and plays.
     */
    public static void restartPlayback(boolean isConnected) {

        if (isConnected) {
            if (player != null) {
                if (!player.isPlaying()) {
                    prepareMedia();
                    player.seekTo(0);
                    startPlayback();
                }
            }
        }

    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Does nothing unless the player is playing. The position is kept, and the pending progress
     * update ends its loop on its next run because the player no longer reports playing.
     */
    public static void pausePlayback() {
        if (player != null) {

            if (player.isPlaying()) {
                player.pause();
                playing = false;
                if (playLabel != null) {
                    playLabel.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * The snackbar is anchored on the given fragment's root view.
     */
    public static void showMessage(VerseFragment8 verseFragment8, String message) {
        AppUtils.showSnackbar(verseFragment8.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * 3725000 ms gives hours 1, minutes 2 and seconds 5; the hours part is added only when above
     * zero, seconds below 10 get a "0" prefix, and AppUtils joins the pieces with ":".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String time = "";
        if (hours > 0) {
            time = AppUtils.formatWithSeparator(hours, ":");
        }
        time = AppUtils.concat(time, minutes, ":", AppUtils.prependString(seconds < 10 ? "0" : "", seconds));
        return time;
    }

    /**
     * prepare blocks until the source is ready; a failure is printed and leaves playerIdle
     * unchanged, so the next click tries again.
     */
    public static void prepareMedia() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset returns the player to its idle state, so it must be prepared before it can play again;
     * the UI returns to its start state to match.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * The float cast keeps the ratio from truncating to 0: position 30000 of 120000 gives 0.25, so
     * progress 25.
     */
    public static void updateProgress() {
        if (player.isPlaying()) {
            int progress = (int) (((float) player.getCurrentPosition() / player.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Repeat updating the progress periodically
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts a network only when its capabilities are validated; no active network, null
     * capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            boolean connected = false;

            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }

            return connected;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * The timer is cancelled first; the player is reset only if it is playing, so a paused player
     * keeps its state.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (player != null) {

            if (player.isPlaying()) {
                resetPlayer(player);
            }
        }
    }
}
