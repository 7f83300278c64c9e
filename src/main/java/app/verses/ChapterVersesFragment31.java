/*
 * Shows one verse in a fragment and streams its recitation through a single static MediaPlayer.
 * The language preference and the screen orientation pick the verse text, and the theme
 * preferences pick the background. Playback state lives in static fields (player, views,
 * playerIdle, isPlaying, handler, timer) so the static helpers and completion listeners can reach
 * it; each onCreateView rebinds the views to the newest layout. The play button creates the player
 * on first use, or reloads it through prepareAudio after resetPlayer has returned it to idle, then
 * toggles start and pause. updateProgress and progressUpdater re-post each other every 150 ms
 * while audio plays, and both completion and onPause go through resetPlayer to restore the play
 * state of the UI.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment31 extends Fragment {

    /**
     * Shared by every instance and static helper; null until the first successful play tap, and
     * kept across view recreation so an existing player is reused.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has called reset(); the click handler then reloads the source via
     * prepareAudio, and the seek listener ignores touches until it is false again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Mirrors the button icon rather than the player; it is flipped before playback starts, so the
     * code that toggles it must undo the flip when start cannot happen.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritText;
    public TextView englishText;
    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    /**
     * Runs on the main looper through handler: updateProgress re-posts this runnable while the
     * player is playing, so the bar and the clock keep refreshing until playback stops or
     * resetPlayer removes the callback.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets a shared activity field naming the visible fragment; when MainActivity.isTodayVerse
        // is set, the chapter list behind this fragment is also hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Every preference this fragment reads comes from this one private file and is shared with
        // the static helpers through the preferences field.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int prefInt = preferences.getInt("Background", 1);
        // Night mode wins over the chosen background; values 1 to 3 pick their own drawable and
        // player colour, and any other stored value, such as 0 or 7, falls to the fourth pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (prefInt == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (prefInt == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (prefInt == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent, so updateProgress and the seek listener both convert between 0
        // to 100 and milliseconds.
        seekBar.setMax(100);
        // Remote mp3 for this verse; both MediaPlayer.create and prepareAudio stream it, so
        // playback needs the network check in the click handler.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Load the verse texts for the selected language
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 both show the Devanagari verse and differ only in the translation and
        // prompt below it; any other value shows the romanized verse with English text.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Devanagari script for languages 1 and 2
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)

                sanskritText.setText("उत्सीदेयुरिमे लोका न कुर्यां कर्म चेदहम् |" +
                        " सङ्करस्य च कर्ता स्यामुपहन्यामिमा: प्रजा: ||२४||");
            else {
                sanskritText.setText("उत्सीदेयुरिमे लोका न कुर्यां कर्म चेदहम् |\nसङ्करस्य च कर्ता " +
                        "स्यामुपहन्यामिमा: प्रजा: ||२४||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("यदि मैं अपना नियत कर्म नहीं करता हूं, तो ये सभी ग्रह नष्ट हो जाएंगे।  मैं अनावश्यक आबादी पैदा करने के लिए जिम्मेदार रहूंगा और इसलिए मैं सभी प्राणियों की शांति का संहारक बनूंगा। ");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("मी जर नियत कर्म केले नाही तर हे सर्व ग्रहलोक नष्ट होऊन जातील. अनावश्यक लोकसंख्या उत्पन्न करण्यास मीच कारणीभूत होईन आणि त्यामुळे सर्व प्राणिमात्रांच्या शांततेचा मी विनाशक होईल.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("utsīdeyur ime lokā na kuryāṁ karma ched aham sankarasya cha " +
                        "kartā syām upahanyām imāḥ prajāḥ");
            } else {
                sanskritText.setText("utsīdeyur ime lokā na kuryāṁ karma ched aham\nsankarasya cha " +
                        "kartā syām upahanyām imāḥ prajāḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("If I ceased to perform prescribed actions, all these worlds would perish. I would be responsible for the pandemonium that would prevail, and would thereby destroy the peace of the human race.");
        }

        // Start the countdown timer while no player exists yet
        if (mediaPlayer == null) {
            // Built with this fragment and started only when no player exists yet; onPause cancels
            // it through cancelCountDown.
            countDownTimer = new ChapterThreeVerse24AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is loaded again and its duration shown; it starts at
        // once only when auto-play is enabled (default true) and ChapterThreeActivity.currentPage
        // is 24.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && (ChapterThreeActivity.currentPage == 24)) {
                startPlayback();
            }
        }

        // Set a click listener for the play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if there's a validated internet connection
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // If playing for the first time
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // setDataSource is accepted only after reset(), as done in resetPlayer.
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null when it cannot open the stream; the toggle
                    // is then undone so isPlaying still matches the play icon.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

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
                    // Pausing removes the pending progress callback so the bar freezes, and
                    // starting calls updateProgress to restart the refresh loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Set a completion listener to update isPlaying and UI when the audio ends
                    if (mediaPlayer != null) {
                        // Installed on each tap, replacing the earlier listener; at the end of the
                        // audio it advances MainActivity.selectedItem and then resets the player
                        // and UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                ChapterVersesFragment31.resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment31.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment31.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment31.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Set a touch listener for the SeekBar to handle seeking
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a loaded player is sought, since after reset() it has no duration to scale
                // against.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Integer math drops the remainder first: a duration of 95,432 ms
                            // gives 954 per step, so progress 50 seeks to 47,700 ms.
                            int newPosition = duration / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    public static void showMessage(ChapterVersesFragment31 fragment, String meesage) {
        // Shows the text inside the fragment's root layout through AppUtils.
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout,
                meesage, -1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is always cancelled, but the player is reset only if audio is playing; a
        // paused player keeps its position.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Requires a prepared, non-null player; it toggles isPlaying instead of setting it, so it
     * relies on isPlaying being false when called.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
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
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Safe to call repeatedly; a timer that is null or has already finished is simply skipped or
     * cancelled again.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into parts: 3,725,000 ms gives hours 1, minutes 2, seconds 5, passed to
     * AppUtils as "1:", 2, ":" and "05"; under one hour the hour part is empty, and seconds below
     * 10 get a leading zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":",
                AppUtils.prefixedNumber((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Prepares the MediaPlayer with the audio URL and resets the seek bar
     */
    public static void prepareAudio() {
        // setDataSource is accepted only in the idle state that reset() leaves, and prepare() is
        // synchronous, so the caller waits until the stream is ready.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // Returns the player to idle without releasing it, so the same instance is loaded again
        // later through prepareAudio.
        mp.reset();
        playerIdle = true;
        // Removing the pending runnable ends the refresh loop, so the bar is not moved after being
        // zeroed here.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position is divided by duration in float before scaling: 30,000 of 120,000 ms gives
            // 25; the result is truncated to an int.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Re-posts itself only while playing, so the loop stops by itself once the player
            // pauses or finishes.
            handler.postDelayed(progressUpdater, 150); // Update every 150 ms
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // The connection counts only if the active network reports the validated capability;
            // no active network or any thrown exception yields false.
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
