/*
 * Shows one verse in a language picked from saved preferences, themes the screen from the saved
 * background choice, and drives one shared MediaPlayer that streams the verse's audio. The player,
 * its views and its state are static, so the timer, the autoplay path and the completion callbacks
 * all reach the same objects. onCreateView binds the views, and then either starts a timer when no
 * player exists or re-prepares the existing one and may autoplay. The play button flips isPlaying,
 * creates or re-prepares the player, and then starts or pauses it. While audio plays,
 * updateProgress and progressUpdater repost each other every 150 ms. Completion and onPause call
 * resetPlayer, which returns the player to idle so the next prepareMedia can set the source again.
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
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment271 extends Fragment  {

    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Assigned in onCreateView and read again inside the play button's offline branch.
     */
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Shared by every instance of this fragment. The play button creates it with
     * MediaPlayer.create when it is null; after a reset the same player is reused and re-prepared.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has called reset(), and cleared by prepareMedia. While it is true, a
     * tap re-prepares the player before playing and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;

    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable 150 ms later only while the
     * player is playing. The loop therefore ends on its own when playback stops, or when
     * removeCallbacks is called.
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
     * The state the button shows, flipped on every accepted tap. It picks the play or pause icon,
     * while the choice between start and pause follows mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // playTextView is looked up only in portrait, so any later use is guarded by an
        // orientation check or a null check.
        orientation = getResources().getConfiguration().orientation;
        if(! (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        // Initialize your text views and seek bar
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Values 1 to 3 pick their matching drawable
        // and player colour, and any other value falls to the fourth.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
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
        }

        // Progress is a percentage of the duration; updateProgress and the touch listener convert
        // between it and milliseconds.
        seekBar.setMax(100); // The seek bar progress will be between 0 and 100

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in the label and
        // translation; any other value uses the transliteration and English. Landscape keeps the
        // verse on one line, while portrait breaks it after the first half.
        int lang = preferences.getInt("SelectLanguage", 1);
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("ज्ञेयं यत्तत्प्रवक्ष्यामि यज्ज्ञात्वामृतमश्रुते | अनादिमत्परं ब्रह्म न सत्तन्नासदुच्यते ||१३||");
            } else {
                sanskritVerseView.setText("ज्ञेयं यत्तत्प्रवक्ष्यामि यज्ज्ञात्वामृतमश्रुते |\nअनादिमत्परं ब्रह्म न सत्तन्नासदुच्यते ||१३||");
            }
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("ज्ञेय, मतलब क्या अब मैं तुम्हें इसका विवरण करता हूं, यह जानकर तुम अमृत का स्वाद ले पाओगे। अनन्त और ब्रह्म जो मेरे अधीन है यह भौतिक जगत के कार्य-कारणों से परे है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("ज्ञेय, म्हणजे काय याचे मी तुला आता वर्णन करून सांगतो, जे जाणल्याने तू अमृताचे आस्वादन करू शकशील. अनादी आणि माझ्या अधीन असणारे ब्रह्म हे भौतिक जगताच्या कार्य-कारणांच्या पलीकडे आहे. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("jñeyaṁ yat tat pravakṣhyāmi yaj jñātvāmṛitam aśhnute anādi mat-paraṁ brahma na sat tan nāsad uchyate");
            } else {
                sanskritVerseView.setText("jñeyaṁ yat tat pravakṣhyāmi yaj jñātvāmṛitam aśhnute\nanādi mat-paraṁ brahma na sat tan nāsad uchyate");
            }
            englishVerseView.setText("I shall now reveal to you that which ought to be known, and by knowing which, one attains immortality. It is the beginningless Brahman, which lies beyond existence and non-existence.");
        }

        if (mediaPlayer == null) {
            // With no player yet, a timer is started with a 2000 ms total and a 500 ms tick, and
            // this fragment is passed to it.
            countDownTimer = new ChapterThirteenVerse13Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // Check if mediaPlayer has been initialized
        if (mediaPlayer != null) {
            // An existing player has been reset by this point, so prepareMedia can set the source
            // again before the duration is read. If setDataSource fails, the exception is
            // swallowed and the stale duration is shown.
            prepareMedia();

            // Get the total duration of the audio and format it
            int duration = mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(duration)); // Set total duration as formatted time

            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay, on by default, needs both the preference and currentVerse equal to 13.
                if (ChapterThirteenActivity.currentVerse == 13) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(view -> {

            // A tap is accepted with a validated network, or while audio is already playing, so
            // pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                // Flipped before the player exists. If creation fails, the check below flips it
                // back, leaving the state unchanged.
                isPlaying = !isPlaying;

                // Check if mediaPlayer has been initialized, if not, initialize it
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }

                // MediaPlayer.create returns null when it cannot create or prepare the player.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // Get the total duration of the audio and format it
                int duration = mediaPlayer.getDuration();
                totalDurationView.setText(formatTime(duration)); // Set total duration as formatted time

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

                // The pause branch removes the pending progress update first, so the bar stops
                // moving. The start branch calls updateProgress to begin a new 150 ms loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Installed again on every tap. On completion it moves
                    // MainActivity.selectedItem forward by one and returns the player to idle.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            resetPlayer(mp);
                        }
                    });
                }
            } else {

                // The offline message follows the same language codes as the verse text.
                int language = preferences.getInt("SelectLanguage", 1);
                if(language == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if(language == 2) {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A reset player has no prepared source to seek within, so touches are ignored
                // until prepareMedia runs again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration(); // Get total duration of the media
                            int progress = sb.getProgress();
                            // The division runs first. For example, a duration of 245000 ms and
                            // progress 40 gives 245000 / 100 = 2450, and 2450 × 40 = 98000 ms.
                            int timeToSeek = (duration / 100) * progress; // Convert progress to time

                            // Seek to the new position
                            mediaPlayer.seekTo(timeToSeek);

                            // Update the current playtime text view
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition())); // Format the position as time text
                        }
                    });
                }
                // Return false to continue with the default behavior
                return false;
            }
        });

        return rootView;
    }

    /**
     * The autoplay path, which expects mediaPlayer to be prepared and the views bound. After a
     * reset isPlaying is false, so the flip makes it true to match the pause icon. It also
     * installs the same completion handling as the button.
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
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    ChapterVersesFragment271.resetPlayer(mp);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is actually playing is reset. A paused player stays prepared and
        // keeps its position.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer has been created.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void showMessage(ChapterVersesFragment271 fragment, String sms) {
        // Shows a short snackbar on this fragment's root view through AppUtils.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, sms, Snackbar.LENGTH_SHORT);
    }

    // Method to format millisecond time into [h:]m:ss format
    public static String formatTime(long millis) {
        // For example, 65000 ms gives hours 0, minutes 65000 % 3600000 / 60000 = 1 and seconds
        // 65000 % 60000 / 1000 = 5. That yields no hour part, 1, and a padded "05"; minutes are
        // never padded.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String time = "";
        if(hours > 0) {
            time += AppUtils.concatIntString(hours, ":");
        }
        return AppUtils.concatParts(time, minutes, ":", AppUtils.concatStringInt((seconds < 10 ? "0" : ""), (seconds)));
    }

    public static void prepareMedia() {
        try {
            // setDataSource is only accepted while the player is idle, which reset() in
            // resetPlayer provides. Any failure is printed and swallowed, leaving the seek bar as
            // it was.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() blocks the calling thread until the stream is ready, and playerIdle is
            // cleared only if it succeeds.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() drops the data source and returns the player to idle, and playerIdle records
        // that for prepareMedia and the seek guard. The rest stops the progress loop and puts the
        // button, bar and time label back to their starting state.
        mp.reset();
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
            // Update the seek bar progress
            float progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));

            // Post a delayed task to update the progress again
            handler.postDelayed(progressUpdater, 150); // Update every 150 ms
        }
    }

    /**
     * Returns true only when the active network reports validated internet access. With no active
     * network the capabilities are null, and any exception is printed; both give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // Check if the active network has a validated internet connection
            isConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
