/*
 * Plays and shows one verse by binding the verse layout, choosing theme colours and verse text
 * from saved preferences, and driving a single MediaPlayer that streams the verse audio. The
 * player, views, handler and flags are static, so the static helpers used by the click listener,
 * the completion listener and the auto-play timer act on whichever views onCreateView bound last.
 * Playback runs from a start or resume, through a 150 ms progress loop that copies the position
 * onto the seek bar, to onPlaybackComplete. onPlaybackComplete resets the player and marks it
 * idle, so the next play must go through prepareAudio first. onPause cancels the auto-play timer
 * and resets a player that is playing.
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
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

// Shows verse 18 of chapter 7

public class VerseAudioFragment9 extends Fragment {
    /**
     * Shared by every instance and created on the first Play tap. After a reset it stays allocated
     * but needs prepareAudio before it can play again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and it holds no data source. The play
     * button checks it to re-prepare the player, and the seek listener checks it to skip seeking.
     */
    private static boolean playerIdle = false;

    /**
     * Views are held statically so the static playback helpers can update them, and each
     * onCreateView rebinds them to its newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public ConstraintLayout chapterLayout, playVerseLayout;
    public static SharedPreferences preferences;

    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable after 150 ms only while audio
     * plays. The loop therefore stops on its own after a pause or completion, and removeCallbacks
     * can stop it earlier.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    //Layout Variables...
    public TextView sanskritTextView, englishTextView;
    public int orientation;
    public View rootView;
    public static boolean isPlaying = false;
    public static String audioUrl;
    /**
     * Created in onCreateView only when no player exists yet, and cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;

    //Shows the message appropriate to the current situation...
    public static void showMessage(VerseAudioFragment9 verseAudioFragment, String message) {
        AppUtils.showSnackbar(verseAudioFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        //Disable Click on Chapters for Today's Verse Layout...
        if (MainActivity.isTodayVerse) {
            // When the verse is opened as the day's verse, the chapter list is hidden so its items
            // cannot be tapped.
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        //Layout Variable Initialization (Of the root view only)...
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape, and every later use checks the
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Apply the selected background theme
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, which updateProgress writes and the seek listener
        // reads back.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        //Text Initialization for this Fragment...
        /* Shloka 18 Start */
        String sanskritVerse;
        String englishText;

        // Check for the language
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 show the verse in Devanagari, and any other value shows the Latin
        // transliteration.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            sanskritVerse = "उदारा: सर्व एवैते ज्ञानी त्वात्मैव मे मतम् |\nआस्थित: स हि युक्तात्मा मामेवानुत्तमां गतिम् ||१८||";
        } else {
            sanskritVerse = "udārāḥ sarva evaite jñānī tvātmaiva me matam\n" + "āsthitaḥ sa hi yuktātmā mām evānuttamāṁ gatim";
        }

        // In landscape the verse is shown on a single line
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the two lines are joined into one, separated by a space.
            sanskritVerse = sanskritVerse.replace("\n", " ");
        }
        sanskritTextView.setText(sanskritVerse);

        // Check for the language
        if (selectedLanguage == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }
            englishText = "निस्संदेह ये सभी भक्त उदार हैं; लेकिन जो मेरी ज्ञान में स्थित है, मैं उसे अपना मानता हूं। मेरी दिव्य सेवा में संलग्न होकर, वह निश्चित रूप से मेरे, उच्चतम और सर्वश्रेष्ठ लक्ष्य को प्राप्त करता है।";
        } else if (selectedLanguage == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            englishText = "निःसंशय हे सर्व भक्त उदार आहेत; परंतु जो माझ्या ज्ञानामध्ये स्थित झाला आहे, त्याला मी स्वतःप्रमाणेच मानतो. माझ्या दिव्य सेवेमध्ये युक्त झाल्यामुळे तो निश्चितच माझी, सर्वोच्च आणि सर्वोत्तम लक्ष्याची, प्राप्ती करतो.   ";
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText = "Indeed, all those who are devoted to me are indeed noble. " + "But those in knowledge, who are of steadfast mind, whose intellect is merged in me, " + "and who have made me alone as their supreme goal, I consider as my very self.";
        }
        englishTextView.setText(englishText);
        /* Shloka 18 End */

        if (mediaPlayer == null) {
            // Start the auto-play timer
            countDownTimer = new ChapterSevenVerse18AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        //Set Total Audio Track Duration...
        if (mediaPlayer != null) {
            // A player left from earlier playback is prepared again here and its duration is
            // shown. Playback starts at once when auto-play is on (the default is true) and the
            // activity's current page is 18.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean tempAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (tempAutoPlay && ChapterSevenActivity.currentPage == 18) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are still accepted offline while audio is playing, so a stream can be
                // paused without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    //When Pause Button is Clicked...
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares synchronously and returns null on failure,
                        // which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // An idle player has been reset, so its source must be set and prepared
                        // again.
                        prepareAudio();
                    }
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
                    // The real player state decides between pause and start, not the flag. Pausing
                    // removes the pending progress update so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The completion listener is set again on every tap. On completion it advances
                    // MainActivity.selectedItem and resets the player.
                    if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                } else {
                    // Without a network, a message in the selected language is shown, using the
                    // same 1, 2 or other rule, and nothing is played.
                    String message;
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);

                    if (selectedLanguage == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                        showMessage(VerseAudioFragment9.this, message);
                    } else if (selectedLanguage == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                        showMessage(VerseAudioFragment9.this, message);
                    } else {
                        message = "Please Connect to Internet..";
                        showMessage(VerseAudioFragment9.this, message);
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no source, so seeking is skipped while the player is idle.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The integer division comes first. For a 180,050 ms track at 25
                            // percent, 180050 / 100 = 1800 and 1800 * 25 = 45,000 ms.
                            int seekPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(seekPosition);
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

    //This part will be executed as soon as Fragment Activity Stops...
    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled so it cannot fire after the fragment leaves the screen. A playing
        // track is then reset just as at completion, which rewinds it.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a prepared, non-null mediaPlayer, because start() runs before any check. It flips
     * isPlaying rather than setting it, so it assumes playback is off, then shows the pause icon
     * and begins the progress loop.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }


    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 3,725,000 ms the hours are 1, the minutes are 125,000 / 60,000 = 2, and the seconds are
     * 5,000 / 1,000 = 5, padded to "05". The hours part is added only when hours is above zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);
        String hoursString = (hours > 0) ? AppUtils.joinIntAndString(hours, ":") : "";
        String secondsString = (seconds < 10) ? AppUtils.joinStringAndInt("0", seconds) : AppUtils.joinStringAndInt("", seconds);
        return AppUtils.joinParts(hoursString, minutes, ":", secondsString);
    }

    /**
     * Valid only on a player in the idle state after a reset. prepare blocks until the stream is
     * ready. On any exception the trace is printed and playerIdle is left unchanged, so the next
     * tap tries again.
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

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to idle and drops its source, so it must go through
        // prepareAudio before the next start.
        mediaPlayer.reset();
        playerIdle = true;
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
            // Float division keeps the fraction: 45,000 ms of 180,000 ms gives 0.25 * 100 = 25
            // percent.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);

            int updateDelay = 150; // Update the progress every 150ms
            // This delayed post is what keeps the loop going. Once the player stops playing
            // nothing is posted and the loop ends.
            handler.postDelayed(progressUpdater, updateDelay);
        }
    }

    /*
    Method to check whether your device is currently connected to the internet or not...
    @return true means network is available and validated
    @return false means network is not available or not validated
     */

    public boolean isNetworkAvailable(Context context) {
        // Only a validated network counts, so a connection without confirmed internet access
        // returns false. Missing capabilities also give false, as does any exception, such as one
        // from a null context.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
