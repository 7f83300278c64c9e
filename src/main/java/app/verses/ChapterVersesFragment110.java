/*
 * Shows one verse screen. It picks background and player colours from shared preferences, fills in
 * the verse and its translation for the chosen language and screen orientation, and streams one
 * audio file through a single static MediaPlayer. The play button, the seek bar, the completion
 * listener and onPause all drive that player and keep the button icon, the prompt text, the bar
 * and the time labels in step with it. State lives in static fields, so the static helpers act on
 * the views of the most recently created instance. The player must be prepared before it is
 * started; after onPlaybackComplete resets it, playerIdle tells the next play to load and prepare
 * it again.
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment110 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public static SharedPreferences sharedPreferences;
    public int orientation;
    public ConstraintLayout backgroundLayout, playVerseLayout;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The activity's chapter list is hidden only when MainActivity.isTodayVerse is set.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt view is looked up only in portrait; every later use of it is guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        sharedPreferences = (requireActivity()).getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the stored background choice; any choice other than 1 to
        // 3 falls back to the fourth background and player colour.
        int optBg = sharedPreferences.getInt("Background", 1);
        if (sharedPreferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            switch (optBg) {
                case 1:
                    backgroundLayout.setBackgroundResource(R.drawable.back_1);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
                    break;
                case 2:
                    backgroundLayout.setBackgroundResource(R.drawable.back_2);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                    break;
                case 3:
                    backgroundLayout.setBackgroundResource(R.drawable.back_3);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                    break;
                default:
                    backgroundLayout.setBackgroundResource(R.drawable.back_4);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent: updateProgress and the seek listener map 0 to 100 onto the
        // track length.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F35.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        String sanskrit, english, playTxt;

        // Language options 1 and 2 show the Devanagari verse with a translation for that option;
        // any other value shows the romanised verse and an English translation. In landscape the
        // verse stays on one line; in portrait it is split in two with a newline.
        int optLanguage = sharedPreferences.getInt("SelectLanguage", 1);
        if ((optLanguage == 1) || (optLanguage == 2)) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("भयाद्रणादुपरतं मंस्यन्ते त्वां महारथा: | येषां च त्वं बहुमतो भूत्वा यास्यसि लाघवम् ||३५||");
            } else {
                sanskritText.setText("भयाद्रणादुपरतं मंस्यन्ते त्वां महारथा: |\nयेषां च त्वं बहुमतो भूत्वा यास्यसि लाघवम् ||३५||");
            }

            if (optLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTxt = "इस श्लोक को सुनें";
                    playText.setText(playTxt);
                }
                english = "महान योद्धा, सेनापति जिन्होंने तुम्हारी प्रसिद्धि और सफलता की प्रशंसा की है, " +
                        "वे सोचेंगे कि तुमने युद्ध के मैदान को डर से छोड़ दिया है, और इस प्रकार वे " +
                        "तुमसे घृणा ही करेंगे।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTxt = "हा श्लोक ऐका";
                    playText.setText(playTxt);
                }
                english = "ज्या मोठमोठ्या महारथी, सेनापतींनी तुझ्या नावलौकिकाची आणि " +
                        "यशाची वाखाणणी केली आहे ,त्यांना वाटेल की, केवेल भीतीमुळे तू रणांगण " +
                        "सोडले आहेस आणि याप्रमाणे ते तुला तुच्छच समजतील. ";
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTxt = "Play This Verse";
                playText.setText(playTxt);
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "bhayād raṇād uparataṁ mansyante tvāṁ mahā-rathāḥ yeṣhāṁ cha tvaṁ bahu-mato bhūtvā yāsyasi lāghavam";
            } else {
                sanskrit = "bhayād raṇād uparataṁ mansyante tvāṁ mahā-rathāḥ\nyeṣhāṁ cha tvaṁ bahu-mato bhūtvā yāsyasi lāghavam";
            }
            sanskritText.setText(sanskrit);

            english = "The great generals who hold you in high esteem will think that you fled " +
                    "from the battlefield out of fear, and thus will lose their respect for you.";
        }

        // english holds the translation from whichever language branch ran.
        englishText.setText(english);

        // With no player yet, a countdown timer of 2000 ms with 500 ms ticks is created with this
        // fragment and started.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlayTimer35(this, 2000, 500);
            countDownTimer.start();
        }

        // Because the field is static, this reuses a player left over from an earlier instance and
        // shows its duration at once.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play happens only for currentVerse 35, and only if IsAutoPlay is enabled,
            // which defaults to true.
            if (ChapterTwoActivity.currentVerse == 35 && sharedPreferences.getBoolean("IsAutoPlay", true))
                playVerse();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs a validated network, except when the player is already playing,
                // so a running verse can still be paused offline.
                boolean isNetwork = isNetworkAvailable(getContext());
                if (isNetwork || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped before the player exists so that the icon matches the
                    // intended state; it is flipped back if the player could not be created.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, or null on failure, so no
                        // prepareMedia call is needed here; after onPlaybackComplete has reset the
                        // player, playerIdle is true and the player must be loaded and prepared
                        // again.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progress callback so the bar freezes; starting
                    // calls updateProgress, which reposts itself every 150 ms while the player
                    // plays.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click; when the track finishes it
                        // adds one to MainActivity.selectedItem and resets the player through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same option values as the verse text: 1, 2,
                    // or anything else for English.
                    int optLanguage = sharedPreferences.getInt("SelectLanguage", 1);
                    String argumentMsg;
                    if (optLanguage == 1) {
                        argumentMsg = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (optLanguage == 2) {
                        argumentMsg = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        argumentMsg = "Please Connect to Internet..";
                    }
                    showMessage(ChapterVersesFragment110.this, argumentMsg);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seek the player to the position matching the touched progress (0-100)
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Dividing before multiplying drops the remainder: a 45,678 ms track
                            // gives 456 ms per step, so progress 50 seeks to 22,800 ms rather than
                            // 22,839 ms.
                            int progress = totalDuration / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(progress);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the countdown; if audio is playing, it also resets the player,
        // so the player stops and has to be reloaded on the next play.
        ChapterVersesFragment110.cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the shared player and switches the UI to the playing state; the player must be
     * non-null and prepared beforehand. playing is flipped rather than set, so it ends up true
     * only if it was false before.
     */
    public static void playVerse() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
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

    /**
     * Does nothing unless isAutoPlay is true and a player exists that is not currently playing.
     */
    public static void autoPlay(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    // Rewinding before the start means that auto-play always restarts the verse
                    // from the beginning.
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    playVerse();
                }
            }
        }
    }

    /**
     * Does nothing when no timer has been started.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Acts only while audio plays; the player keeps its position, so a later start resumes where
     * it stopped, unlike onPlaybackComplete, which resets it.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when nonzero, and minutes are not padded: 65,000 ms gives 1:05, and
     * 3,725,000 ms gives 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (milliseconds % (1000 * 60) / 1000);
        return ((hours > 0 ? hours + ":" : "") + minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * Loads audioUrl into the shared player and prepares it synchronously, so the call blocks
     * until the stream is ready; it then marks the player as not idle.
     */
    public static void prepareMedia() {
        try {
            // The bar is cleared after reloading so that stale progress from the earlier playback
            // is not shown.
            // setDataSource needs the player in the idle state. In any other state it throws, and
            // the catch below only prints the exception.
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
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the fraction: at 12,000 ms of a 48,000 ms track the bar shows
            // 25. When the player is not playing, nothing is posted, which ends the loop.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar, schedules the next run if audio is still playing, and then shows the
     * current position, e.g. 0:12.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Static so that the player and its state outlive a single fragment instance and can be driven
     * from the static helpers.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true after onPlaybackComplete has reset the player; it tells the play button to call
     * prepareMedia before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Tracks what the button shows, not the player itself; the click handler and playVerse toggle
     * it, while pausePlayback and onPlaybackComplete set it to false.
     */
    public static boolean playing = false;
    public static String audioUrl;
    /**
     * Assigned only when onCreateView found no player; cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;

    // Shows a short snackbar on the fragment's layout
    public static void showMessage(ChapterVersesFragment110 fragment, String msg) {
        // Uses the fragment's root view, so it can only be called after onCreateView has run.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A network counts only when it has the validated capability; with no active network the
     * capabilities are null and the result is false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
