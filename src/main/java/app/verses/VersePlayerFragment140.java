/*
 * Shows one verse, choosing its text by the saved language and the screen orientation, and plays
 * its audio from a remote URL through one MediaPlayer held in a static field. onCreateView binds
 * the views, applies the saved background and fills in the texts. It also wires up the play button
 * and the seek bar, and if no player exists yet it starts a countdown timer instead of preparing
 * audio. Playback state (the player, isPlaying, playerIdle and the bound views) lives in static
 * fields that the static methods playVerse, pauseVerse, restartIfRequested and cancelCountdown
 * share. When playback completes or the fragment pauses mid-play, the player is reset to idle, so
 * the next play must run prepareMedia to set the source and prepare it again.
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

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment140 extends Fragment {

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false once prepareMedia succeeds; the
     * play button and the seek bar read it to know whether the player still needs a data source.
     */
    private static boolean playerIdle = false;
    public static TextView currentTimeText, totalDurationText, playTextView;
    public static SeekBar seekBar;
    public static Button playButton;
    public TextView sanskritVerseText, englishVerseText;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout;
    /**
     * Kept so that showMessage can anchor its snackbar on this fragment's inflated layout.
     */
    public View rootView;
    public int orientation;
    public ConstraintLayout chaptersLayout;

    /**
     * Shows a short snackbar on the given fragment's root view, passing the chapters layout id to
     * the helper.
     */
    public static void showMessage(VersePlayerFragment140 versePlayerFragment, String messageStr) {
        AppUtils.displayMessage(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, messageStr, Snackbar.LENGTH_SHORT);
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that first
     * initialises this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar through updateProgress, which posts this runnable again only
     * while the player is playing. The loop therefore ends by itself once playback stops or
     * removeCallbacks is called.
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
     * Tracks which icon the button should show. The click handler toggles it before it knows
     * whether a player could be created, and flips it back if creation fails.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // Hides MainActivity's chapter list when MainActivity flags that today's verse is being
        // shown.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, so every later use of playTextView
        // is guarded by an orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored in a static field so the static helpers can read the same settings; the
        // "Background" key selects one of four themes.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundSelected = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes priority over the chosen background, and any background value other
        // than 1, 2 or 3 falls through to the fourth theme.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundSelected == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundSelected == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundSelected == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage from 0 to 100, and both updateProgress and the seek listener
        // depend on that scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F22.mp3?alt=media&token=YOUR_TOKEN";
        String sanskritStr, englishStr;
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with a translation in that language; any other
        // value shows the transliteration with the English translation.
        int languageSelected = preferences.getInt("SelectLanguage", 1);
        if (languageSelected != 1 && languageSelected != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // Landscape puts the verse on one line, while portrait breaks it after the first half
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritStr = "yadṛichchhā-lābha-santuṣhṭo dvandvātīto vimatsaraḥ samaḥ siddhāvasiddhau cha kṛitvāpi na nibadhyate";
                sanskritVerseText.setText(sanskritStr);
            } else {
                sanskritStr = "yadṛichchhā-lābha-santuṣhṭo dvandvātīto vimatsaraḥ\nsamaḥ siddhāvasiddhau cha kṛitvāpi na nibadhyate";
                sanskritVerseText.setText(sanskritStr);
            }
            englishStr = "Content with whatever gain comes of its own accord, and free from envy, they are beyond the dualities of life. Being equipoised in success and failure, they are not bound by their actions, even while performing all kinds of activities.";
            englishVerseText.setText(englishStr);
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritStr = "यदृच्छालाभसन्तुष्टो द्वन्द्वातीतो विमत्सर: | सम: सिद्धावसिद्धौ च कृत्वापि न निबध्यते ||२२||";
                sanskritVerseText.setText(sanskritStr);
            } else {
                sanskritStr = "यदृच्छालाभसन्तुष्टो द्वन्द्वातीतो विमत्सर: |\nसम: सिद्धावसिद्धौ च कृत्वापि न निबध्यते ||२२||";
                sanskritVerseText.setText(sanskritStr);
            }
            if (languageSelected == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishStr = "जो आसानी से मिलने वाले लाभों से संतुष्ट है, जो संघर्ष से मुक्त है और ईर्ष्या नहीं करता है, और जो सफलता और असफलता में भी दृढ\u093c है, भले ही वह सभी प्रकार के कर्म करता हो, वह कभी भी इसके लिए बाध्य नहीं होता है।";
                englishVerseText.setText(englishStr);
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishStr = "जो सहजपणे होणा\u0931्या लाभाने संतुष्ट असतो, जो द्वंदापासून मुक्त आहे आणि मत्सर करीत नाही ,तसेच जो यशापयशामध्येही स्थिर असतो तो जरी सर्व प्रकारची कर्मे करीत असला तरी त्यामुळे कधीच बद्ध होत नाही.  ";
                englishVerseText.setText(englishStr);
            }
        }

        /* Start the countdown timer while no media player exists yet */
        if (mediaPlayer == null) {
            // The timer is given this fragment and the values 2000 and 500; no player is created
            // here, only later on a button press.
            countDownTimer = new ChapterFourAutoPlayTimer22(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // prepareMedia sets the source and prepares the existing player so that getDuration
            // has a value to display.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            /* AutoPlay the verse if isAutoPlay is true and this is the current page */
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play fires only when the saved setting, which defaults to true, is on and the
            // host activity's current page is 22.
            if (isAutoPlay && ChapterFourActivity.currentPage == 22) {
                playVerse();
            }
        }
        // handle clicks on the play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // A verse that is already playing can still be paused without a network; starting
                // playback needs a validated connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns null when the source cannot be loaded, and the
                    // next check handles that by undoing the toggle.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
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
                    // The player's real state, not isPlaying, decides between pause and start;
                    // pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    /* setOnCompletionListener on the MediaPlayer */
                    if (mediaPlayer != null) {
                        // When playback ends on its own, MainActivity.selectedItem is advanced by
                        // one before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same saved language choice as the verse
                    // text.
                    int languageSelected = preferences.getInt("SelectLanguage", 1);
                    if (languageSelected == 1) {
                        showMessage(VersePlayerFragment140.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageSelected == 2) {
                        showMessage(VersePlayerFragment140.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment140.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // handle seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, since a reset player has no source.
                // Returning false lets the SeekBar process the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 250,000 ms track at progress 40 gives (250000 / 100) * 40
                            // = 100,000 ms. Integer division drops the remainder, so a 12,345 ms
                            // track at 40 maps to 123 * 40 = 4,920 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    /* Cancel the countdown and reset the player if the verse is playing */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountdown();
        // Leaving the screen mid-play resets the player through onPlaybackComplete, which, unlike
        // the completion listener, does not advance MainActivity.selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the current player and shows the pause icon, so the caller must supply a prepared
     * player. isPlaying is toggled rather than set, so this relies on it being false beforehand.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Restarts only when auto-play is requested and a player exists but is not playing.
     */
    public static void restartIfRequested(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // Preparing again and then seeking lets an idle or finished player restart
                // from the beginning.
                prepareMedia();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike the click handler, this pauses without removing the progress callback. The loop still
     * ends because updateProgress stops posting again once the player is no longer playing.
     */
    public static void pauseVerse() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5. The hour part is passed only
     * when it is non-zero, minutes get no padding, and seconds below 10 get a leading "0".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return AppUtils.concatParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":",
                AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Expects an idle player. Any failure, such as a wrong player state or an unreachable URL, is
     * printed and leaves playerIdle and the bar unchanged.
     */
    public static void prepareMedia() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state without a source; playerIdle records this so
        // the next play prepares the player again.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The label is set to a literal instead of going through formatTime, matching formatTime's
        // output for zero when there are no hours.
        currentTimeText.setText("0:00");
    }

    /**
     * Example: position 30,000 ms of a 120,000 ms track gives 0.25, so the bar shows 25. Nothing
     * is posted when the player is not playing, which is what ends the polling loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports a connection only when the active network has the validated capability. If no
     * capabilities are returned, or any exception is thrown and printed, the result stays false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
