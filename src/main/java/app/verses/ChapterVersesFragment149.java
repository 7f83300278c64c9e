/*
 * Shows one verse in the script and translation chosen by the "SelectLanguage" preference, themes
 * the screen from stored background settings, and streams the verse audio through a player held in
 * static fields. Tapping the play button starts or pauses the player, and a handler loop redraws
 * the seek bar and elapsed time every 150 ms while it plays. When a verse finishes, or the
 * fragment pauses mid-play, onPlaybackComplete resets the player to idle, so prepareMedia must
 * load the URL again before the next start. A preparation timer runs only while no player exists,
 * and onPause cancels it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment149 extends Fragment {

    public View rootView;
    public int orientation;

    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;

    public TextView sanskritText, englishText;
    /**
     * These views are static so the static playback methods and the progress runnable can reach
     * them; each onCreateView overwrites them with the newest layout's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, meaning it holds no data source and must
     * go through prepareMedia before it can start or seek.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    /**
     * Set in onCreateView and read later by prepareMedia and by the play button when it first
     * creates the player.
     */
    public static String audioUrl;


    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * and every progress update is posted to it.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms while the player
     * is playing, so the loop ends when playback stops or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Drives only the play or pause icon and the prompt's visibility; the player's own isPlaying
     * decides whether a tap pauses or starts.
     */
    public static boolean isPlayingVerse = false;
    public static CountDownTimer preparationTimer = null;

    public static void showMessage(ChapterVersesFragment149 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,
                container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // On the daily-verse screen the activity's chapter list is hidden so it does not show
        // behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape the prompt is not looked up, so later uses either check the orientation or
        // check the view for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

            playTextView = rootView.findViewById(R.id.playTextView);

        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice; values 1 to 3 pick their own drawable and
        // color, and any other value falls through to the fourth set.
        int perferenceBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (perferenceBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (perferenceBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (perferenceBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // The bar works in percent, and both updateProgress and the touch handler scale positions
        // against this range of 0 to 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F7.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int languageValue = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 show the Devanagari verse and differ only in the translation and prompt;
        // any other value shows the transliteration with English. Landscape keeps the verse on one
        // line, portrait splits it with a newline.
        if (languageValue == 1 || languageValue == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("इच्छा द्वेष: सुखं दु:खं सङ्घातश्चेतना धृति: | एतत्क्षेत्रं समासेन सविकारमुदाहृतम् ||७||");
            } else {
                sanskritText.setText("इच्छा द्वेष: सुखं दु:खं सङ्घातश्चेतना धृति: |\n" +
                        "एतत्क्षेत्रं समासेन सविकारमुदाहृतम् ||७||");
            }
            if (languageValue == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("इच्छा, घृणा, सुख, दुःख, शरीर, समूह, " +
                        "चेतना और धैर्य इन सभी को अपने विकारों के साथ संक्षेप में क्षेत्र कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishText.setText("इच्छा, द्वेष, सुख, दु: ख, शरीर, समूह, " +
                        "चेतना आणि धैर्य या सर्वांना त्यांच्या विकारांसहित संक्षेपाने क्षेत्र असे म्हटले जाते.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ichchhā dveṣhaḥ sukhaṁ duḥkhaṁ saṅghātaśh chetanā dhṛitiḥ etat kṣhetraṁ samāsena sa-vikāram udāhṛitam");
            } else {
                sanskritText.setText("ichchhā dveṣhaḥ sukhaṁ duḥkhaṁ saṅghātaśh chetanā dhṛitiḥ\n" +
                        "etat kṣhetraṁ samāsena sa-vikāram udāhṛitam");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            englishText.setText("Desire and aversion, happiness and misery, the body, " +
                    "consciousness, and the will—all these comprise the field and its modifications.");
        }


        // With no player yet, nothing is prepared here; the timer is started instead.
        if (mediaPlayer == null) {
            preparationTimer = new ChapterThirteenVerse7Timer(this, 2000, 500);
            preparationTimer.start();
        }

        // The player is static and may outlive a previous fragment. It is reloaded with this
        // verse's URL and auto-played only when IsAutoPlay (default true) is set and currentVerse is
        // 7.
        if(mediaPlayer!=null){
            // An existing player is loaded and prepared synchronously, so its duration is known
            // for the label below.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 7) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(v -> {

            // A validated network is required to start, but a player already playing may be paused
            // while offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                // The flag is flipped before the player is checked, so a failed creation below
                // must flip it back.
                isPlayingVerse = !isPlayingVerse;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns an already prepared player, or null when loading
                    // fails.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }

                if (mediaPlayer == null) {
                    isPlayingVerse = !isPlayingVerse;
                    return;
                }
                // The icon follows the toggled flag, while the pause-or-start choice below follows
                // the player's real state.
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlayingVerse) {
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
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {

                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion the activity's selected item advances by one before the player
                    // is reset to idle.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem += 1;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {
                // The language is read again so the offline message matches the current setting.
                int languageValue1 = preferences.getInt("SelectLanguage", 1);
                if (languageValue1 == 1) {
                    showMessage(ChapterVersesFragment149.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (languageValue1 == 2) {
                    showMessage(ChapterVersesFragment149.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(ChapterVersesFragment149.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while idle, because a reset player has no source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calculate the position in the audio based on the seek bar progress
                            int audioDuration = mediaPlayer.getDuration() / 100;
                            // With a 200000 ms track each step is 2000 ms, so progress 37 seeks to
                            // 74000 ms; integer division drops the remainder, so a 199999 ms track
                            // gives 1999 ms steps.
                            int seekToPosition = ((SeekBar) v).getProgress() * audioDuration;
                            // Update the audio player position to the calculated position
                            mediaPlayer.seekTo(seekToPosition);
                            // Update the current timer view
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves the
                // progress read in the posted runnable.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Cancels the timer and, if audio is playing, resets the player and the controls; a player
     * already paused is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects a prepared, non-null player and bound views; the flag is toggled rather than set, so
     * it must be false beforehand for the icon to match.
     */
    public static void startPlayback() {
        isPlayingVerse = !isPlayingVerse;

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
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }

    }

    public static void cancelTimer() {
        if (preparationTimer != null) {
            preparationTimer.cancel();
        }
    }

    @NonNull
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) (milliseconds % (60 * 60 * 1000)) / (60 * 1000);
        int seconds = (int) ((milliseconds % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

        String hoursString = (hours > 0) ? AppUtils.prefixNumber(hours, ":") : "";
        String secondsString = (seconds < 10) ? "0" : "";

        return AppUtils.concat(hoursString, minutes, ":", AppUtils.appendNumber(secondsString, seconds));
    }

    /**
     * setDataSource is only valid on an idle player, so this follows a reset or a new player. On
     * any exception playerIdle stays as it was, so a player that failed after a reset still counts
     * as idle and the next tap tries again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare blocks the calling thread until the stream is ready.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state without releasing it, so the static instance
        // is reused for the next verse.
        mp.reset();
        playerIdle = true;
        // Removing the callback stops the 150 ms loop so it cannot read a reset player.
        handler.removeCallbacks(progressUpdater);
        isPlayingVerse = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Nothing is posted when the player is not playing, which is how the loop stops by itself.
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division; 30000 ms played of a 120000 ms track gives
            // 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Only a validated connection counts; missing capabilities or any exception, such as from a
     * null context, return false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
