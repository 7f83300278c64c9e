/*
 * Builds a single-verse screen and drives one shared MediaPlayer from it. Saved preferences choose
 * the background, the colours and which language's texts fill the views. On the first open, with
 * no player yet, a delayed timer is started. Later opens reload the existing player through
 * prepareMedia and may start it at once with playVerse. While audio plays, progressRunnable
 * reposts itself on the static handler every 150 ms to move the seek bar and the time label.
 * onPlaybackComplete resets the player to Idle, so prepareMedia must run again before the next
 * start.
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

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows one verse with its audio player. The player, its views and the playing flag are static, so
 * they outlive any single instance and are shared with the static methods below. The currentVerse
 * check and the audio path tie it to step 19 of ChapterEleven.
 */
public class VersePlayerFragment50 extends Fragment {

    public View rootView;
    public ConstraintLayout mainLayout, playVerseLayout;
    public TextView englishText, sanskritText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and false after prepareMedia succeeds.
     * The click handler and the seek listener read it to tell whether the player still has a data
     * source.
     */
    private static boolean playerIdle = false;
    /**
     * Holds the state the button should show, flipped once per accepted click. It is kept apart
     * from mediaPlayer.isPlaying(), which reports what the player is actually doing.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public int orientation;
    /**
     * Set only when onCreateView finds no player, so that onPause can cancel the pending timer
     * through cancelCountDownTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences prefs;

    /**
     * Passes rootView, so it can only be called after onCreateView has inflated the layout.
     */
    public static void showSnackbar(VersePlayerFragment50 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // Only portrait looks up playTextView. Every later use either checks the orientation again
        // or checks it for null.
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background defaults to 1, and any value other than 1, 2 or 3 falls through to the fourth
        // drawable. Night mode overrides the choice entirely.
        int background = prefs.getInt("Background",1);

        if (prefs.getBoolean("IsNightMode",false)) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                mainLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                mainLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                mainLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                mainLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent of the duration. Both updateProgress and the seek listener
        // convert between that range and milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // 1 = Hindi, 2 = Marathi, anything else = English
        int selectLanguage = prefs.getInt("SelectLanguage",1);
        // Landscape puts the verse on one line, while portrait breaks it with newlines. Both Hindi
        // and Marathi share the Devanagari verse text and differ only in the translation and the
        // prompt.
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अनादिमध्यान्तमनन्तवीर्य- मनन्तबाहुं शशिसूर्यनेत्रम् | पश्यामि त्वां दीप्तहुताशवक्त्रं- स्वतेजसा विश्वमिदं तपन्तम् ||१९||");
            } else {
                sanskritText.setText("अनादिमध्यान्तमनन्तवीर्य-\nमनन्तबाहुं शशिसूर्यनेत्रम् |\nपश्यामि त्वां दीप्तहुताशवक्त्रं-\nस्वतेजसा विश्वमिदं तपन्तम् ||१९||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("आप शुरुआत, मध्य और अंतहीन हैं। आपकी महिमा अपार है। आपके पास कई भुजाएँ हैं। चंद्रमा और सूर्य आपकी आंखें हैं। मैं देख रहा हूं कि आपके मुंह से निकली आग आपकी ऊर्जा से पूरे ब्रह्मांड को गर्म कर रही है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("तुम्ही आदी, मध्य आणि अंतरहित आहात. तुमचा महिमा अगाध आहे. तुम्हाला असंख्य बाहू आहेत. चंद्र आणि सूर्य हे तुमचे नेत्र आहेत. तुमच्या मुखातून बाहेर पडणारा अग्नी संपूर्ण विश्वाला तुमच्याच तेजाने तप्त करीत असल्याचे मी पाहत आहे. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("anādi-madhyāntam ananta-vīryam ananta-bāhuṁ śhaśhi-sūrya-netram paśhyāmi tvāṁ dīpta-hutāśha-vaktraṁ sva-tejasā viśhvam idaṁ tapantam");
            } else {
                sanskritText.setText("anādi-madhyāntam ananta-vīryam\nananta-bāhuṁ śhaśhi-sūrya-netram\npaśhyāmi tvāṁ dīpta-hutāśha-vaktraṁ\nsva-tejasā viśhvam idaṁ tapantam");
            }
            englishText.setText("You are without beginning, middle, or end; your power has no limits. Your arms are infinite; the sun and the moon are like your eyes, and fire is like your mouth. I see you warming the entire creation by your radiance.");
        }

        if (mediaPlayer == null) {
            // Runs only when no player exists yet, for 2000 ms with a tick every 500 ms, and
            // receives this fragment.
            countDownTimer = new ChapterElevenVerse19AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is reloaded through prepareMedia, which expects it in the Idle state
        // left by reset(). It autoplays only on verse 19, and IsAutoPlay defaults to true.
        if (mediaPlayer != null) {
            prepareMedia();
            // Reads the duration only after prepareMedia, because an unprepared player has no
            // valid duration.
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay",true)) {
                if (ChapterElevenActivity.currentVerse == 19) {
                    playVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a validated network counts here. Without one, the click changes nothing and
                // only shows a message, unless it pauses a playing verse.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is touched, so the icon choice below
                    // follows the new state.
                    isPlaying = !isPlaying;

                // MediaPlayer.create returns an already prepared player, or null on failure. A
                // player reset by completion instead needs prepareMedia to reload the URL.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                // If create failed, the flip is undone so isPlaying stays in step, and the click
                // has no further effect.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
                   if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // This branches on the player's real state rather than on isPlaying. Pausing
                // removes the pending callback, which stops the progress loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // The listener is attached again on every click. On completion it advances
                    // MainActivity.selectedItem by one and then resets through onPlaybackComplete.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {
                    // Picks the message language with the same SelectLanguage key and default as
                    // the verse texts.
                    int selectLanguage = prefs.getInt("SelectLanguage",1);
                    if (selectLanguage == 1) {
                        showSnackbar(VersePlayerFragment50.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showSnackbar(VersePlayerFragment50.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment50.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar)v).getProgress();
                            int total = mediaPlayer.getDuration();

                            // The bar holds a percent, so it is scaled by a hundredth of the
                            // duration. For example, a total of 65432 ms gives 654, and progress
                            // 50 seeks to 32700 ms.
                            int newPosition = (total / 100) * progress;

                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch. The seek above runs
                // after the SeekBar's own handling, so the progress it reads is the value after
                // this event.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any playback with the completion path but without advancing selectedItem. This
        // leaves the player Idle for the next onCreateView to reload.
        cancelCountDownTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared. In onCreateView it is called right after
     * prepareMedia. It flips isPlaying just as a button click would.
     */
    public static void playVerse() {

        isPlaying = !isPlaying;

        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {

        // For example, 3725000 ms gives hours 1 and remainder 125000, which yields minutes 2 and
        // seconds 5. Only seconds under 10 get a leading "0", and minutes are passed unpadded.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long remainder = milliseconds % (1000 * 60 * 60);
        // The cast applies to remainder before the division. The remainder is always below one
        // hour in ms, so it fits in an int.
        int minutes = (int) remainder / (1000 * 60);
        int seconds = (int) (remainder % (1000 * 60) / 1000);

        return AppUtils.joinParts(hours > 0 ? AppUtils.prependInt(hours, ":") : "",
                minutes, ":", AppUtils.appendInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Sets the source and prepares synchronously, which needs the Idle state that reset leaves
     * behind. If either call throws, only the stack trace is printed, playerIdle stays true and
     * the bar is not reset.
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
        // reset returns the player to Idle and drops its data source. That is why playerIdle is
        // set and why prepareMedia must run before the player can start again.
        mp.reset();
        playerIdle = true;
        // Removing the callback here stops a progress update already queued before the reset.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // For example, position 30000 of 120000 ms gives 25.0, so the bar is set to 25.
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            // The loop reposts itself only while playing, so it stops after a pause or
            // a reset.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Each run first calls updateProgress, which queues the next run only while playing, and then
     * shows the current position as text.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // Any exception, such as a null context when the fragment is detached, makes the
            // result false. A missing active network leaves the capabilities null, which also
            // gives false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(nw);
            // Only a validated network counts as connected
            result = networkCapabilities != null && (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
