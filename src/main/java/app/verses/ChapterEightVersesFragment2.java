/*
 * Displays the first verse of chapter eight in the user's chosen language and streams its
 * recitation through one MediaPlayer held in static fields, so the player, its views and its flags
 * are shared by every instance. onCreateView applies the background and fills the text. It then
 * either starts a two-second autoplay countdown when no player exists, or prepares the existing
 * one again. The play button and seek bar drive the player, and a Handler loop every 150 ms copies
 * its position onto the bar and clock. onPlaybackComplete resets the player to idle, so the next
 * play has to go through prepareAudio first.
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

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterEightVersesFragment2 extends Fragment {


    /**
     * Shared by all instances; progressUpdater is posted here and removed from here when playback
     * pauses, completes or the fragment pauses.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress first, which posts this runnable again only while the player
     * is playing, so the loop ends by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    /**
     * Null until the play button or the autoplay path creates it; after onPlaybackComplete it
     * stays non-null but reset, and playerIdle marks that state.
     */
    public static MediaPlayer mediaPlayer;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText, englishText;
    public static String audioUrl;
    public View rootView;
    public ConstraintLayout chapterLayout, playVerseLayout;
    public int orientation;
    public static SharedPreferences preferences;
    public static boolean playing = false;
    /**
     * True once the player has been reset; the next play must set the data source and prepare
     * again, and seek-bar touches are ignored meanwhile.
     */
    private static boolean playerIdle = false;
    /**
     * Kept static so onPause can cancel a countdown that the view setup started.
     */
    public static CountDownTimer autoPlayTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // On the today's-verse screen the chapter list is hidden so it does not show behind this
        // fragment.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // Only looked up outside landscape, and every language branch below writes to it only
        // outside landscape as well.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Night mode wins over the background choice; keys 1 to 3 pick their own drawable and
        // player colour, and any other value, including an unexpected one, falls through to
        // back_4.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundKey = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundKey == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundKey == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundKey == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes progress a percentage, which updateProgress writes and the seek
        // listener reads back.
        seekBar.setMax(100);

        // Kept static so prepareAudio and the play button can both reach the same address.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterEight%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // SelectLanguage 1 and 2 show the Devanagari verse with a Hindi (1) or Marathi (2)
        // translation; any other value shows the transliteration with English. The default is 1.
        int languageDetails = preferences.getInt("SelectLanguage", 1);
        if (languageDetails == 1 || languageDetails == 2) {
            // Landscape puts both half-lines on one line; portrait breaks them, because the screen
            // is narrower.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(
                        "अर्जुन उवाच |\n" +
                                "किं तद्ब्रह्म किमध्यात्मं किं कर्म पुरुषोत्तम | अधिभूतं च किं प्रोक्तमधिदैवं किमुच्यते ||१||");
            } else {
                sanskritText.setText(
                        "अर्जुन उवाच |\n" +
                                "किं तद्ब्रह्म किमध्यात्मं किं कर्म पुरुषोत्तम |\n" +
                                "अधिभूतं च किं प्रोक्तमधिदैवं किमुच्यते ||१||");
            }
            if (languageDetails == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("अर्जुन ने कहा: हे पुरुषोत्तम, हे प्रभु! ब्रह्म क्या है? आत्मा क्या है? सकाम कर्म क्या है? यह भौतिक रचना क्या है? और देवता कौन हैं? कृपया मुझे बताएं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("अर्जुन म्हणाला: हे पुरुषोत्तम, हे भगवन् ! ब्रह्म म्हणजे काय ? आत्मा म्हणजे काय? सकाम कर्म म्हणजे काय? ही भौतिक सृष्टी म्हणजे काय? आणि देवता कोण आहेत? हे कृपया मला सांगा. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(
                        "arjuna uvācha\n" +
                                "kiṁ tad brahma kim adhyātmaṁ kiṁ karma puruṣhottama adhibhūtaṁ cha kiṁ proktam adhidaivaṁ kim uchyate");
            } else {
                sanskritText.setText(
                        "arjuna uvācha\n" +
                                "kiṁ tad brahma kim adhyātmaṁ kiṁ karma puruṣhottama\n" +
                                "adhibhūtaṁ cha kiṁ proktam adhidaivaṁ kim uchyate");
            }
            englishText.setText("Arjun said: O Supreme Lord, what is Brahman (Absolute Reality), what is adhyātma (the individual soul), and what is karma? What is said to be adhibhūta, and who is said to be Adhidaiva?");
        }
        // With no player yet, a countdown of 2,000 ms ticking every 500 ms is started, and onPause
        // can cancel it.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterEightAutoPlayTimer7(this, 2000, 500);
            autoPlayTimer.start();
        }
        // An existing player, left reset by an earlier screen, gets its source and preparation
        // again before its duration is read. Autoplay follows only when the preference is on
        // (default true) and the activity's current verse is 1.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEightActivity.currentVerse == 1) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing is still allowed offline: the click goes through if the network is up or
                // the player is already playing.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing; // Toggle playing state
                    if (mediaPlayer == null) {
                        // create returns a player that is already prepared. A reused idle player
                        // goes through prepareAudio instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        if (mediaPlayer == null) {
                            playing = false;
                            return;
                        }
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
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

                    // The player's real state, not the playing flag, decides whether to pause or
                    // start.
                    if (mediaPlayer.isPlaying()) {
                        // The updater is removed before pausing so the bar stops moving at once.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop; the call does nothing if the player has
                        // not begun playing.
                        updateProgress();
                    }

// Add OnCompletionListener for mediaPlayer
                    if (mediaPlayer != null) {
                        // Set again on every click and replaces any earlier listener. On natural
                        // completion it advances MainActivity.selectedItem before resetting the
                        // player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language key as the verse text: 1
                    // Hindi, 2 Marathi, anything else English.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showSnackbar(ChapterEightVersesFragment2.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showSnackbar(ChapterEightVersesFragment2.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEightVersesFragment2.this, "Please Connect to Internet..");
                    }

                }
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player, so touches are ignored before the first play
                // and after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Divides before multiplying, so the position steps in whole hundredths. For
                            // example, 61,234 ms at 50 gives 612 × 50 = 30,600 ms. This runs after the
                            // SeekBar has handled the event, so the progress read here includes this
                            // touch. Returning false lets the bar still move its thumb.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * Used by the autoplay path in onCreateView and needs a prepared, non-null mediaPlayer. It
     * flips playing rather than setting it, then mirrors the play button's start branch: pause
     * icon, start, progress loop and completion listener.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // Add OnCompletionListener for mediaPlayer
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
     * Does nothing when no countdown was ever created; cancelling one that has already finished is
     * harmless.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and pads only the seconds. For example,
     * 65,000 gives "1:05", and 3,725,000 gives 1 h, 2 min, 5 s, shown as "1:2:05" with the hour
     * part present only when it is non-zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";

        if (seconds < 10) {
            time += "0";
        }
        time += seconds;

        return time;
    }


    /**
     * Rewinds the bar, then loads audioUrl and prepares synchronously, so the call blocks until
     * the stream is ready. It only works on a player in the idle state. playerIdle is cleared only
     * on success; any exception is printed and leaves the player idle.
     */
    public static void prepareAudio() {
        try {
            seekBar.setProgress(0);
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The position is turned into a percentage of the duration; for example, 30,000 of 120,000 ms
     * gives 25. The method posts the next update only while the player is playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration() * 100.0f;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Static so that listener code can call it with the fragment; the message is shown through
     * AppUtils on the fragment's root view within the chapters layout.
     */
    public static void showSnackbar(ChapterEightVersesFragment2 fragment, String message) {
        AppUtils.showMessage(
                fragment.rootView,
                R.id.chaptersFragmentLayout,
                message,
                -1
        );
    }

    /**
     * True only when the active network reports the internet capability. Any exception, such as a
     * null context reaching getSystemService, is printed and gives false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
