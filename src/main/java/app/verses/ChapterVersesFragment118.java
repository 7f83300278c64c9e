/*
 * Shows one verse with its translation and a player that streams its recitation. onCreateView
 * binds the views, picks a background from stored preferences, fills the verse text by stored
 * language and orientation, and wires the play button and seek bar. The player and the view
 * references are static, so the static helpers share one MediaPlayer across fragment instances,
 * and each new view creation rebinds the views they touch. A player becomes usable through
 * MediaPlayer.create on the first tap, or through prepareMedia after resetPlayer has marked it
 * idle; playback completion and onPause both end in resetPlayer.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment118 extends Fragment {

    public View rootView;


    /**
     * These views are static so the static helpers and progressUpdater can reach them without an
     * instance; every onCreateView overwrites them with the newest view's widgets.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * Shared by every instance, so removeCallbacks(progressUpdater) in any path cancels whichever
     * progress tick is pending.
     */
    public static final Handler handler = new Handler();

    public TextView sanskritVerseView;
    public TextView englishVerseView;

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout fragmentLayout;

    /**
     * Static together with mediaPlayer, so a player created by one fragment instance is reused by
     * the next one.
     */
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() clears the player's source; while true, a tap must run
     * prepareMedia before start, and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public int orientation;
    /**
     * Kept static and reassigned on each view creation; the click handler reads it again for the
     * language of the offline message.
     */
    public static SharedPreferences preferences;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater viewInflater, ViewGroup containerGroup, Bundle savedInstance) {
        setHasOptionsMenu(true);
        rootView = viewInflater.inflate(R.layout.chapter_verses_fragment, containerGroup, false);
        // Tells MainActivity which screen is showing; in today-verse mode the chapters list is
        // hidden behind this fragment.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The landscape layout is not searched for playTextView, so every later write to it is
        // guarded by an orientation or null check.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background; stored values 1, 2 and 3 pick their own
        // drawable and player colour, and any other value falls through to the fourth pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is tracked in percent, which updateProgress and the seek handler both assume.
        playSeekBar.setMax(100);

        // Both prepareMedia and the first-tap MediaPlayer.create read this address.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterEight%2F3.mp3?alt=media&token=DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the verse in Devanagari with a Devanagari translation chosen by the
        // value; any other value shows the romanized verse with an English translation. Landscape
        // joins the two half-lines onto one line.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("श्रीभगवानुवाच |\nअक्षरं ब्रह्म परमं स्वभावोऽध्यात्ममुच्यते | भूतभावोद्भवकरो विसर्ग: कर्मसञ्ज्ञित: ||३||");
            } else {
                sanskritVerseView.setText("श्रीभगवानुवाच |\nअक्षरं ब्रह्म परमं स्वभावोऽध्यात्ममुच्यते |\nभूतभावोद्भवकरो विसर्ग: कर्मसञ्ज्ञित: ||३||");
            }
            if (language == 1) {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("भगवान ने कहा: अविनाशी दिव्य आत्मा को ब्रह्म कहा जाता है और इसकी शाश्वत प्रकृति को अध्यात्म कहा जाता है। जीव के स्वाभाविक शरीर में उत्पत्ति का कारण बनने वाले कर्मों को कर्म या सकाम कर्म कहा जाता है।"
                );
            } else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("श्रीभगवान म्हणाले: अविनाशी दिव्य जीवाला ब्रह्म म्हटले जाते आणि त्याच्या नित्य स्वभावाला अध्यात्म असे म्हणतात. जीवांच्या प्राकृत देहात उत्पत्तीस कारणीभूत असणाऱ्या कर्मांना कर्म किंवा सकाम कर्म म्हणतात. "
                );
            }

        } else {
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("śhrī bhagavān uvācha\nakṣhara\u1E41 brahma parama\u1E41 svabhāvo \u2019dhyātmam uchyate bhūta-bhāvodbhava-karo visargaḥ karma-sanj\u00F1itaḥ"
                );
            } else {
                sanskritVerseView.setText("śhrī bhagavān uvācha\nakṣhara\u1E41 brahma parama\u1E41 svabhāvo \u2019dhyātmam uchyate\nbhūta-bhāvodbhava-karo visargaḥ karma-sanj\u00F1itaḥ"
                );
            }
            englishVerseView.setText(
                    "The Blessed Lord said: The Supreme Indestructible Entity is called Brahman; one’s own self is called adhyātma. Actions pertaining to the material personality of living beings, and its development are called karma, or fruitive activities.");
        }


        // With no player yet, a countdown is started and stored so onPause can cancel it through
        // cancelCountDown.
        if (mediaPlayer == null) {
            ChapterThreeTimer chapterThreeTimer = new ChapterThreeTimer(this, 2000, 500);
            chapterThreeTimer.start();
            countDownTimer=chapterThreeTimer;
        }
        // A player left over from an earlier instance is prepared again so its duration can be
        // shown; autoplay runs only when the preference is on and the activity's current verse is
        // 3.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            //autoPlayCode
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEightActivity.currentVerse == 3) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline taps are still accepted while audio is playing, so the user can pause
                // without a network.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if creation fails below, it is
                    // flipped back so the icon and the flag stay in step.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when the source cannot be opened, so the tap
                    // is dropped here instead of failing on getDuration.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag, while the pause or start below follows
                    // the player's real state; progress ticks are removed on pause so no tick is
                    // left pending.
                    if (isPlaying) {
                        if(playTextView!=null)
                        playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null)
                        playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selection index in MainActivity is advanced and
                        // the player is reset to idle, so the next tap prepares it afresh.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }

                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(ChapterVersesFragment118.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment118.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment118.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player; after resetPlayer the source is gone until
                // prepareMedia runs.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before multiplying, so with 200000 ms and
                            // progress 40 the seek goes to 80000 ms, and with 12345 ms it goes to
                            // 123 * 40 = 4920 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });

                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the thumb.
                return false;
            }
        });


        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the countdown and stops audio that is playing; resetPlayer
        // marks it idle so the next play prepares it again.
        cancelCountDown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Called when the view is created with a prepared player; it assumes mediaPlayer is non-null,
     * calling start before the later null check.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playTextView!=null)
        playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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
     * Holds the countdown started in onCreateView; it stays null when a player already existed.
     */
    public static CountDownTimer countDownTimer=null;

    public static void cancelCountDown(){
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding only seconds: 65000 gives
     * "1:05", and 3725000 gives 1 h, 2 min and 5 s, shown as "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int mins = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int secs = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (
                (hours > 0 ? hours + ":" : "")
                        + mins
                        + ":"
                        + (secs < 10 ? "0" : "")
                        + secs
        );
    }

    /**
     * Sets the source again and prepares synchronously on the calling thread, then clears
     * playerIdle and the bar; any exception is printed and swallowed, leaving playerIdle as it
     * was.
     */
    public static void prepareMedia() {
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView!=null)
        playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Follows what the icon shows rather than the player's state; the click handler and
     * startPlayback toggle it, and resetPlayer forces it false.
     */
    public static boolean isPlaying = false;

    /**
     * Converts position to percent, e.g. 30000 of 120000 ms gives 0.25 and then 25. It posts the
     * next tick only while playing, so the 150 ms chain ends on its own after pause or completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int progressInPercent = (int) (progress * 100);
            playSeekBar.setProgress(progressInPercent);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has the internet capability; a missing network, a
     * null context or any other exception yields false.
     */
    public boolean isOnline(Context context) {
        boolean isOnline = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    isOnline = true;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isOnline;
    }

    /**
     * Each tick calls updateProgress, which schedules the next tick while playing, and then shows
     * the current position as text.
     */
    public final static Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };

    /**
     * Anchors the snackbar to the layout inside rootView, so it needs onCreateView to have run on
     * this fragment.
     */
    public static void showMessage(ChapterVersesFragment118 fragment, String message) {

        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
