/*
 * Shows one verse, in Sanskrit with a translation picked by a stored language preference, and runs
 * a streaming audio player for it. onCreateView binds views into mostly static fields and applies
 * the stored theme and text. It then either starts a countdown timer, when no player exists yet,
 * or reloads the existing static player and may auto-play. The play button creates or reloads the
 * player and toggles start and pause, while seekBarUpdater and updateSeekBar form a 150 ms loop on
 * the shared handler that moves the bar during playback. onPlaybackComplete resets the player,
 * sets playerIdle so the next play calls prepareMedia, and restores the controls; it runs on
 * completion and from onPause.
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

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The player, its control views and the flags are static, so they outlive any single fragment
 * instance, and each new onCreateView overwrites the view references that the static methods act
 * on.
 */
public class ChapterVersesFragment35 extends Fragment {
    /**
     * Root of the inflated layout; showSnackbar anchors its messages here.
     */
    public View rootView;

    public int orientation;
    public static SharedPreferences preferences;

    public TextView sanskritVerseText;
    public TextView englishVerseText;

    public ConstraintLayout chaptersLayout, playVerseLayout;

    /**
     * Shared by every instance. The play button creates it when it is null, and after
     * onPlaybackComplete it stays non-null but reset, which playerIdle records.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set once onPlaybackComplete has reset the player. It blocks seeking and makes the play
     * button call prepareMedia before starting; prepareMedia clears it only on success.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;

    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * A Handler built without a Looper binds to the Looper of the thread that first initialises
     * this class, so every seekBarUpdater post runs on that thread.
     */
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop. updateSeekBar reposts this runnable only while audio plays,
     * and the time text is written on every tick, including the tick that finds the player
     * stopped.
     */
    public static final Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Tracks what the button icon shows rather than the player's own state. It is flipped on each
     * accepted press and by autoPlay, and onPlaybackComplete sets it to false.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when onCreateView finds no player; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Reassigned on every onCreateView; the play button uses it to create the player and
     * prepareMedia uses it to reload a reset one.
     */
    public static String audioUrl;

    /**
     * Shows a short snackbar on the given fragment's root view, so that fragment's onCreateView
     * must already have run.
     */
    public static void showSnackbar(ChapterVersesFragment35 pFragment, String pMessage) {
        AppUtils.showSnackbar(pFragment.rootView, R.id.chaptersFragmentLayout, pMessage, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        setHasOptionsMenu(true);
        View view = pInflater.inflate(R.layout.chapter_verses_fragment, pContainer, false);

        rootView = view;

        // Records this fragment's name in MainActivity's static state, and hides the chapter list
        // when MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = view.findViewById(R.id.sanskritVerseText);

        englishVerseText = view.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The hint view is bound only in portrait. Later writes to it are guarded by the same
        // orientation test or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playHintText = view.findViewById(R.id.playTextView);
        }

        currentTimeText = view.findViewById(R.id.currentTime);

        totalDurationText = view.findViewById(R.id.totalDuration);

        playSeekBar = view.findViewById(R.id.playSeekBar);

        playButton = view.findViewById(R.id.playVerseButton);

        playVerseLayout = view.findViewById(R.id.playVerseLayout);

        playVerseLayout = view.findViewById(R.id.playVerseLayout);

        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);

        // Static and reassigned on each onCreateView, so the static methods and click handlers
        // read the latest activity's preferences.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int backgroundNumber = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Otherwise Background 1 to 3 select their
        // matching drawable and player colour, any other value such as 4 or 7 falls back to the
        // fourth set, and a missing key reads as 1.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundNumber == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundNumber == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundNumber == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Set Max to seekBar View Element
        playSeekBar.setMax(100);

        // Audio File To Play
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // A missing key reads as 1, which is Hindi. Values 1 and 2 share the Devanagari verse and
        // differ only in hint and translation, and every other value takes the English branch,
        // which uses a transliteration.
        switch (selectedLanguage) {
            case 1: // Hindi
            case 2: // Marathi
                // Landscape shows the verse on one line; portrait breaks it into four lines with
                // newline characters.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseText.setText("न चैतद्विद्म: कतरन्नो गरीयो यद्वा जयेम यदि वा नो जयेयु: | यानेव हत्वा न जिजीविषाम स्तेऽवस्थिता: प्रमुखे धार्तराष्ट्रा: ||६||");
                } else {
                    sanskritVerseText.setText("न चैतद्विद्म: कतरन्नो गरीयो\nयद्वा जयेम यदि वा नो जयेयु: |\nयानेव हत्वा न जिजीविषाम\nस्तेऽवस्थिता: प्रमुखे धार्तराष्ट्रा: ||६||");
                }

                // Hindi/Marathi Language Text For Verse
                if (selectedLanguage == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playHintText.setText("इस श्लोक को सुनें");
                    }
                    englishVerseText.setText
                            ("उनसे जीतना या उनके द्वारा पराजित होना मुझे नहीं पता कि दोनों में से क्या बेहतर है। यदि हम" +
                                    " धृतराष्ट्रपुत्र को मार देते हैं, तो हमें जीने की आवश्यकता नहीं है। फिर भी, वे युद्ध के मैदान में हमारे सामने खड़े हैं।");
                } else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playHintText.setText("हा श्लोक ऐका");
                    }
                    englishVerseText.setText
                            ("त्यांच्यावर विजय प्राप्त करणे कि त्यांच्याकडून पराजित होणे या दोहोंपैकी कोणती गोष्ट अधिक चांगली आहे हे मला कळत नाही." +
                                    " जर आम्ही धृतराष्ट्रपुत्रांची हत्या केली तर आम्हाला जगण्याची आवश्यकता नाही .तरीदेखील युद्धभूमीमध्ये ते आमच्या समोरच उभे आहेत. ");
                }
                break;
            default: // English
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("Play This Verse");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseText.setText("na chaitadvidmaḥ kataranno garīyo yadvā jayema yadi vā no jayeyuḥ yāneva hatvā na jijīviṣhāmas te ’vasthitāḥ pramukhe dhārtarāṣhṭrāḥ");
                } else {
                    sanskritVerseText.setText("na chaitadvidmaḥ kataranno garīyo\nyadvā jayema yadi vā no jayeyuḥ\nyāneva hatvā na jijīviṣhāmas\nte ’vasthitāḥ pramukhe dhārtarāṣhṭrāḥ");
                }

                // English Language Text For Verse
                englishVerseText.setText
                        ("We do not even know which result of this war is preferable for us—" +
                                "conquering them or being conquered by them. Even after killing them we will not desire to live. " +
                                "Yet they have taken the side of Dhritarasthra, and now stand before us on the battlefield.");
                break;
        }

        // When no player exists yet, only the timer is started and given this fragment; nothing
        // else in this method touches the player in that case.
        if (mediaPlayer == null) {
            // Start the countdown timer
            countDownTimer = new ChapterTwoSection6AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player may already have been reset by onPlaybackComplete, for example from
        // onPause, so it is reloaded from audioUrl before its duration is shown; prepareMedia
        // catches and prints any failure.
        if (mediaPlayer != null) {
            prepareMedia();

            // Set Total Audio Duration to TextView Element
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Take Status If True Then Automatically Play Verse
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play needs both the IsAutoPlay preference, which defaults to true, and
                // ChapterTwoActivity.currentVerse equal to 6.
                if (ChapterTwoActivity.currentVerse == 6) {
                    autoPlay();
                }
            }
        }

        // Set Action To Play Button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press is accepted when a validated network exists, or when audio is already
                // playing, so pausing still works offline; any other press shows a localised
                // snackbar instead.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and decides the icon below, while the actual start
                    // or pause follows mediaPlayer.isPlaying().
                    isPlaying = !isPlaying;

                    // The first press creates the player from audioUrl, and a press after a reset
                    // reloads it; a paused player that is still prepared is reused as it is.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot prepare the source. The flip
                    // is then undone and the press ends with no icon change.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Set Total Audio Duration to TextView Element
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playHintText != null) {
                            playHintText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playHintText != null) {
                            playHintText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // If MediaPlayer Playing
                    if (mediaPlayer.isPlaying()) {
                        // Remove Call Back
                        handler.removeCallbacks(seekBarUpdater);

                        mediaPlayer.pause();
                    } else {
                        // Start MediaPlayer
                        mediaPlayer.start();

                        // Update SeekBar Status
                        updateSeekBar();
                    }

                    // The completion listener is installed again on every accepted press, with the
                    // same body that autoPlay installs.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Each natural completion increments MainActivity.selectedItem
                                // before the player is reset.
                                MainActivity.selectedItem++;

                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    String message;

                    // The message language follows the same preference: 1 is Hindi, 2 is Marathi,
                    // and any other value is English.
                    switch (preferences.getInt("SelectLanguage", 1)) {
                        case 1:
                            message = "कृपया इंटरनेट से कनेक्ट करें";
                            break;
                        case 2:
                            message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                            break;
                        default:
                            message = "Please Connect to Internet..";
                            break;
                    }

                    showSnackbar(ChapterVersesFragment35.this, message);
                }
            }
        });

        // Add Media player Listener To SeekBar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking Logic
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Progress is a percentage from 0 to 100, so it is scaled by the
                            // duration of one percent. A 185000 ms track gives 1850 ms per
                            // percent, so progress 40 seeks to 74000 ms. Integer division drops
                            // the remainder, so a track shorter than 100 ms sends every seek to 0.
                            int timePerPercentage = totalDuration / 100;
                            int positionToSeek = seekBar.getProgress() * timePerPercentage;
                            mediaPlayer.seekTo(positionToSeek);

                            long currentPosition = mediaPlayer.getCurrentPosition();

                            // Set Current Audio Duration to Text View Element
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb still
                // moves.
                return false;
            }
        });

        // Return View
        return view;
    }

    @Override
    public void onPause() {
        // Leaving the screen cancels the timer and, when audio is playing, resets the player and
        // the controls so playback stops. A player that is only paused is kept as it is.
        super.onPause();
        // Cancel Timer
        cancelTimer();

        // Stop and reset playback if audio is still playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the static player, which must already be prepared, with no network check, and shows
     * the pause icon. It flips isPlaying rather than setting it, so it relies on the flag being
     * false beforehand.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playHintText != null) {
            playHintText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start MediaPlayer
        mediaPlayer.start();

        // Update SeekBar Status
        updateSeekBar();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;

                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Counts a network as available only when its capabilities include VALIDATED, meaning the
     * system has confirmed internet access. Any exception, such as one from a null context, gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            connected = (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return connected;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, leaving out hours when they are zero
     * and adding a leading "0" for seconds below 10. For example, 3725000 ms gives hours 1,
     * minutes 2 and seconds 5 with the "0" prefix.
     */
    public static String formatTime(long milliseconds) {
        long HOUR = 3600000;
        int hours = (int) (milliseconds / HOUR);
        // Taking out whole hours first keeps minutes below 60.
        milliseconds %= HOUR;
        int minutes = (int) (milliseconds / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.concat((hours > 0 ? AppUtils.appendSeparator(hours, ":") : ""), minutes, ":",
                AppUtils.pad((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Reloads audioUrl into the existing player. prepare blocks the calling thread until it
     * finishes. On success it clears playerIdle and rewinds the bar; a failure is only printed and
     * leaves playerIdle as it was.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer pMediaPlayer) {
        pMediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(seekBarUpdater);

        isPlaying = false;

        if (playHintText != null) {
            playHintText.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeText.setText("0:00");
    }

    /**
     * Drives the progress loop. While the player is playing, this reschedules seekBarUpdater every
     * 150 ms. The loop stops by itself once playback is paused.
     */
    public static void updateSeekBar() {
        // if MediaPlayer is Playing Then Update SeekBar
        if (mediaPlayer.isPlaying()) {
            // Progress is the played fraction times 100, so 30000 ms of a 120000 ms track gives
            // 25. The float cast stops the division from truncating to 0.
            int currentPosition = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(currentPosition);
            // Run seekBarUpdater again after 150ms
            handler.postDelayed(seekBarUpdater, 150);
        }
    }
}
