/*
 * Shows one verse in a script and translation chosen by saved preferences, and plays its
 * recitation from a remote audio file through one static MediaPlayer. onCreateView binds the views
 * into static fields, applies the saved background and texts, then either starts a countdown timer
 * when no player exists yet or prepares the existing player and may autoplay. The play button
 * toggles playback, the seek bar jumps by percentage, and progressRunnable with updateProgress
 * polls the position every 150 ms while audio plays. onPlaybackComplete resets the player and
 * marks it idle, so the next play must call prepareAudio before starting; onPause uses the same
 * reset.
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

import app.common.shared.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment42 extends Fragment {

    public TextView sanskritTextView, englishTextView;
    /**
     * Views are kept in static fields so the static playback methods can reach them; each
     * onCreateView overwrites them with the newest inflated view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Shared by every instance of this fragment and kept when the view is recreated; null until
     * something creates it, such as the play button.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; the player then needs prepareAudio
     * before it can start, and seek touches are ignored. Only a successful prepareAudio clears it.
     */
    private static boolean playerIdle = false;
    /**
     * UI play state, flipped by the button and startPlayback and forced to false on completion;
     * the button picks pause or start from mediaPlayer.isPlaying(), not from this flag.
     */
    public static boolean playing = false;
    public static String audioUrl;
    public static CountDownTimer timer = null;
    public static final Handler handler = new Handler();
    /**
     * Runs on the handler: updateProgress reposts this runnable after 150 ms only while the player
     * is playing, so the chain ends by itself when playback stops, and removeCallbacks ends it
     * early on pause or completion.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public ConstraintLayout playVerseLayout;
    public static SharedPreferences preferences;

    public View verseView;
    public ConstraintLayout backgroundLayout;
    public int orientation;

    /**
     * Shows a short snackbar over the fragment's inflated view, so verseView must already have
     * been set by onCreateView.
     */
    public static void showMessage(VerseFragment42 fragment, String message) {
        AppUtils.showSnackbar(fragment.verseView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        verseView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = verseView.findViewById(R.id.sanskritVerseText);
        englishTextView = verseView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play prompt is looked up only in portrait, so in landscape playTextView keeps
        // whatever the last portrait view left, which may be null; later uses check orientation or
        // null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = verseView.findViewById(R.id.playTextView);
        }
        currentTimeView = verseView.findViewById(R.id.currentTime);
        totalDurationView = verseView.findViewById(R.id.totalDuration);

        playSeekBar = verseView.findViewById(R.id.playSeekBar);
        playVerseButton = verseView.findViewById(R.id.playVerseButton);

        playVerseLayout = verseView.findViewById(R.id.playVerseLayout);

        playVerseLayout = verseView.findViewById(R.id.playVerseLayout);
        backgroundLayout = verseView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the saved background number; values 1 to 3 pick their own drawable
        // and player colour, and any other value, such as 0 or 5, falls to back_4.
        int getBackgroundNumber = preferences.getInt("Background", 1);

        if(preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (getBackgroundNumber == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (getBackgroundNumber == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (getBackgroundNumber == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage: updateProgress writes 0 to 100, and the seek handler reads it
        // back as a share of the duration.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse, each with its own translation and play prompt;
        // any other value shows the romanized verse with the English translation and prompt.
        // Landscape strings drop the line break that the portrait versions put between the two
        // halves.
        int getLanguage = preferences.getInt("SelectLanguage", 1);

        if (getLanguage == 1 || getLanguage == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                String hindiVerse = "पञ्चैतानि महाबाहो कारणानि निबोध मे | साङ् ख्ये कृतान्ते प्रोक्तानि सिद्धये सर्वकर्मणाम् ||१३||";//landscape mode
                sanskritTextView.setText(hindiVerse);
            }else {
                String hindiVerse = "पञ्चैतानि महाबाहो कारणानि निबोध मे |\nसाङ् ख्ये कृतान्ते प्रोक्तानि सिद्धये सर्वकर्मणाम् ||१३||";
                sanskritTextView.setText(hindiVerse);
            }

            if (getLanguage == 1) {
                String hindiTranslation = "हे महाबाहु अर्जुन ! वेदांत के अनुसार, सभी कर्मों की प्राप्ति के पांच कारण हैं। मुझसे उन कारणों को समझो।";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText(hindiTranslation);
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                String marathiTranslation = "हे महाबाहू अर्जुन ! वेदांतानुसार सर्व कर्मांच्या सिद्धीची पाच कारणे असतात. ती कारणे माझ्याकडून समजून घे.";
                englishTextView.setText(marathiTranslation);
            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String sanskritVerse18_13 = "pañchaitāni mahā-bāho kāraṇāni nibodha me sānkhye kṛitānte proktāni siddhaye sarva-karmaṇām";
                sanskritTextView.setText(sanskritVerse18_13); // Set Sanskrit text
            }else {
                String sanskritVerse18_13 = "pañchaitāni mahā-bāho kāraṇāni nibodha me\nsānkhye kṛitānte proktāni siddhaye sarva-karmaṇām";
                sanskritTextView.setText(sanskritVerse18_13); // Set Sanskrit text
            }
            String englishVerse18_13 = "O Arjun, now learn from me about the five factors that have been mentioned for the accomplishment of all actions in the doctrine of Sānkhya, which explains how to stop the reactions of karmas.";
            englishTextView.setText(englishVerse18_13);
        }

        // Start a CountDown timer
        if(mediaPlayer == null) {
            // cancelTimer in onPause stops this timer when the fragment leaves the foreground.
            timer = new ChapterEighteenVerse13Timer(this, 2000, 500);
            timer.start();
        }

        if (mediaPlayer != null) {
            // A player left from an earlier view is reloaded with audioUrl and its duration is
            // shown before autoplay is considered; prepare runs synchronously, so this waits until
            // the stream is ready or fails.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay is on by default and only fires when ChapterEighteenActivity.globalVerse equals 13.
            if(preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 13) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Playback needs a validated network, unless audio is already playing, so a tap
                // can still pause while offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Toggle the play status
                    playing = !playing;

                    // Initialize media player if necessary
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure; in the null case the check below undoes the toggle and leaves
                        // the controls unchanged.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Prepare audio if media player was reset
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Update total duration TextView
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // Update UI based on playing state
                    if (playing) {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // If the audio is playing, pause it
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        // If the audio is not playing, start it
                        mediaPlayer.start();
                        // Starts the 150 ms polling; it must follow start because updateProgress
                        // does nothing unless the player reports that it is playing.
                        updateProgress();
                    }

                    // Set the on completion listener for resetting the player
                    if (mediaPlayer != null) {
                        // Each start installs a fresh listener. Completion increments
                        // MainActivity.selectedItem and then resets the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }else {
                    int getLanguage = preferences.getInt("SelectLanguage", 1);
                    if (getLanguage == 1) {
                        showMessage(VerseFragment42.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (getLanguage == 2) {
                        showMessage(VerseFragment42.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment42.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Set touch listener for seek bar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while no player exists or while it is reset; returning false
                // lets the SeekBar still handle the drag itself.
                if(mediaPlayer != null && !playerIdle) {
                    SeekBar seekBarView = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBarView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer maths: a 61,250 ms track gives 612 ms per percent, so
                            // progress 50 seeks to 30,600 ms, slightly short of the exact half.
                            int totalDuration = mediaPlayer.getDuration();
                            // Convert progress to milliseconds
                            int newPosition = (totalDuration / 100) * seekBarView.getProgress();

                            // Seek to the new position
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return verseView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops the timer and, if audio is playing, resets the player just
        // as a finished track would, but without advancing MainActivity.selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used for autoplay: it expects a prepared player and playing false on entry, since it flips
     * the flag rather than setting it. Its completion listener advances MainActivity.selectedItem
     * before resetting, as the button's listener does.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // Set a listener to handle when the playback completes
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; only seconds are zero-padded, and the
     * hour part appears only when nonzero. For example 65,000 gives 1:05 and 3,725,000 gives
     * 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return ((hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * Loads audioUrl into a player in its reset state and prepares it synchronously. On any
     * exception the stack trace is printed and playerIdle stays as it was, so the next tap tries
     * again.
     */
    public static void prepareAudio() {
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
        // Reset the player and the controls when playback completes
        mediaPlayer.reset();
        // Marking the player idle makes the next play call prepareAudio and blocks seeking until
        // then.
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        // Controls go back to their start state, with 0:00 matching what formatTime gives for
        // zero.
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float currentPosition = mediaPlayer.getCurrentPosition();
            float totalDuration = mediaPlayer.getDuration();
            // Float division keeps the fraction: 30,000 ms of 60,000 gives 50. The next poll is
            // posted only while the player is playing, so no new posts are queued once playback
            // stops.
            int progress = (int) ((currentPosition / totalDuration) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150); //updating after every 0.15 sec
        }
    }

    /**
     * Counts as available only when the active network reports NET_CAPABILITY_VALIDATED; null
     * capabilities, or any exception thrown while querying, give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null && networkCapabilities.hasCapability
                    (NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
