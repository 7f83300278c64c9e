/*
 * Shows verse 60 of chapter eighteen in one of three text sets chosen by the saved language, and
 * plays its audio from a fixed URL through one MediaPlayer held in static fields, so the player,
 * views and flags outlive any single fragment instance. onCreateView binds the views, applies the
 * saved background and sets the text. It then either starts a delayed auto-play timer when no
 * player exists, or prepares the existing one. The play button, the completion listener and
 * onPause all route through play, prepareAudio and onPlaybackComplete, which keep the playing and
 * playerIdle flags in step with the player state. progressUpdater and updateProgress form a 150 ms
 * loop that moves the seek bar while audio plays.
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

import app.common.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenVersesFragment5 extends Fragment {

    /**
     * Shared by every instance and by the auto-play timer; null until first created, and after
     * onPlaybackComplete it still exists but has been reset to the idle state.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after a reset; tells the click handler it must call prepareAudio before starting,
     * and makes the seek bar ignore touches until then.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable 150 ms later only while the
     * player is playing, so the loop ends by itself after a pause; removeCallbacks stops it at
     * once.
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
     * Assigned in onCreateView; both MediaPlayer.create and prepareAudio stream from this address.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout playVerseLayout;
    /**
     * Created only when no player exists at view creation; cancelled in onPause through
     * cancelAutoPlayTimer.
     */
    public static CountDownTimer autoPlayTimer = null;



    public TextView englishTextView;

    /**
     * Anchors the message on the fragment's root view, so it works only after onCreateView has set
     * rootView.
     */
    public static void showSnackbar(ChapterEighteenVersesFragment5 chaptersFragment, String message) {
        AppUtils.showSnackbar(chaptersFragment.rootView, R.id.chaptersFragmentLayout , message , Snackbar.LENGTH_SHORT);
    }

    /**
     * Tracks whether the button shows pause; the click handler and play flip it, and
     * onPlaybackComplete clears it.
     */
    public static boolean playing = false;
    @SuppressLint("StaticFieldLeak") public static SeekBar playSeekBar;
    public TextView sanskritTextView;
    public View rootView;
    public int orientation;
    public ConstraintLayout chaptersLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) { MainActivity.chaptersList.setVisibility(View.INVISIBLE); }

        this.sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        this.englishTextView = rootView.findViewById(R.id.englishVerseText);
        this.orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape; later uses check the orientation or
        // null first.
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        this.playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        this.playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        this.chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background, IsNightMode, SelectLanguage and IsAutoPlay are all read from this private
        // preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int backgroundNumber = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background; any background number other than 1, 2 or 3
        // falls to the fourth drawable and colour.
        if (preferences.getBoolean("IsNightMode", false)) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (backgroundNumber == 1) {

            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (backgroundNumber == 2) {

            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (backgroundNumber == 3) {

            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {

            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }

        // Progress is a percentage from 0 to 100, matching updateProgress and the seek
        // calculation.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterEighteen%2F60.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        String sanskritVerse;
        String englishMeaning;

        // Values 1 and 2 show the Devanagari verse, each with its own Devanagari meaning and
        // label; every other value shows the transliteration with English text. Portrait splits
        // the verse into two lines with a newline, while landscape keeps it on one.
        int languageIndex = preferences.getInt("SelectLanguage", 1);

        if (languageIndex == 1 || languageIndex == 2) {

            sanskritVerse = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? "स्वभावजेन कौन्तेय निबद्ध: स्वेन कर्मणा | कर्तुं नेच्छसि यन्मोहात्करिष्यस्यवशोऽपि तत् ||६०||" : "स्वभावजेन कौन्तेय निबद्ध: स्वेन कर्मणा |\nकर्तुं नेच्छसि यन्मोहात्करिष्यस्यवशोऽपि तत् ||६०||";
            this.sanskritTextView.setText(sanskritVerse);

            if (languageIndex == 1) {

                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishMeaning = "मोहित होकर मेरी आज्ञा पर तुम कर्म करने से इनकार कर रहे हो; लेकिन हे कौंतेया ! तुम अपने स्वाभाविक कर्म के कारण ही ऐसा करोगे।";

            } else {

                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }

                englishMeaning = "मोहवश होऊन माझ्या आज्ञेनुसार कर्म कर्म करण्याचे तू नाकारीत आहेस; परंतु हे कौंतेया ! तुझ्या स्वभावजन्य कर्मामुळे तू तेच कार्य करशील.";
            }

        } else {

            sanskritVerse = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? "swbhāva-jena kaunteya nibaddhaḥ svena karmaṇā kartuṁ nechchhasi yan mohāt kariṣhyasy avaśho ’pi tat" : "swbhāva-jena kaunteya nibaddhaḥ svena karmaṇā\nkartuṁ nechchhasi yan mohāt kariṣhyasy avaśho ’pi tat";

            this.sanskritTextView.setText(sanskritVerse);

            englishMeaning = "O Arjun, that action which out of delusion you do not wish to do, you will be driven to do it by your own inclination, born of your own material nature.";

            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

        }

        this.englishTextView.setText(englishMeaning);

        // With no player yet, a 2000 ms timer ticking every 500 ms is started with this fragment
        // instead of creating the player here.
        if (mediaPlayer == null) {

            autoPlayTimer = new ChapterEighteenPlayTimer(this, 2000, 500);
            autoPlayTimer.start();

        }

        // An existing player is loaded again with prepareAudio, and it auto-plays only when
        // IsAutoPlay is on (default true) and the activity's global verse is 60.
        if (mediaPlayer != null) {

            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 60) {
                play();
            }

        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Offline taps with nothing playing change nothing and only show a message in the
                // selected language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before the player is touched, so a failed creation below must
                    // flip it back before returning.
                    playing = !playing;

                    if (mediaPlayer == null) {

                        // MediaPlayer.create prepares the stream synchronously and returns null on
                        // failure, which the check below handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // The duration is refreshed on every tap, which covers a player just created
                    // or re-prepared above.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The flag, not the player state, picks the icon: pause while playing,
                    // otherwise play with the label shown again.
                    if (playing) {
                        if (playTextView != null) { playTextView.setVisibility(View.INVISIBLE); }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) { playTextView.setVisibility(View.VISIBLE); }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing also removes the pending progress update, while starting kicks off
                    // the update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is set again on every tap; on completion it advances
                    // MainActivity.selectedItem and resets everything through onPlaybackComplete.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }

                } else {

                    // Language 1 and 2 get Devanagari messages; any other value gets English.
                    int languageIndex = preferences.getInt("SelectLanguage", 1);

                    if (languageIndex == 1) {

                        showSnackbar(ChapterEighteenVersesFragment5.this, "कृपया इंटरनेट से कनेक्ट करें");

                    } else if (languageIndex == 2) {

                        showSnackbar(ChapterEighteenVersesFragment5.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    } else {

                        showSnackbar(ChapterEighteenVersesFragment5.this, "Please Connect to Internet..");

                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped until a player exists and has been prepared after its last
                // reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: duration 45,250 ms and progress 50 give 45,250 / 100 = 452
                            // (integer), times 50 = 22,600 ms; the truncated half millisecond per
                            // percent is lost, here 25 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel the auto-play timer
        cancelAutoPlayTimer();
        // Stop and reset the player if it's playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Resets the player and UI without advancing selectedItem, unlike the completion
            // listener.
            onPlaybackComplete(mediaPlayer);

        }
    }

    /**
     * Used for auto-play: switches the label and button to the playing look, starts the player and
     * the progress loop, and sets the same completion listener as the click handler.
     */
    public static void play() {
        playing = !playing;
        if (playTextView != null) { playTextView.setVisibility(View.INVISIBLE); }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() { if (autoPlayTimer != null) { autoPlayTimer.cancel(); } }

    // Formats milliseconds as [H:]M:SS
    public static String formatTime(long timeInMillis) {

        // Example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5. The hour part is added
        // only when hours is above zero, seconds below 10 get a leading "0", and minutes are not
        // padded.
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((timeInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String hoursString = "";
        if (hours > 0) {
            hoursString = AppUtils.intWithSuffix(hours, ":");
        }

        String secondsString = AppUtils.stringWithInt((seconds < 10 ? "0" : ""), seconds);

        return AppUtils.concat(hoursString, minutes, ":", secondsString);
    }

    public static void prepareAudio() {
        try {
            // setDataSource succeeds only on an idle player, the state onPlaybackComplete leaves
            // it in. Any exception is printed and swallowed, so on failure playerIdle stays true
            // and the seek bar is left unchanged.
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
        // reset returns the player to idle, so the next start needs prepareAudio; playerIdle
        // records this for the click handler and the seek bar.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) { playTextView.setVisibility(View.VISIBLE); }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction; for example, position 15,000 of 60,000 ms gives
            // 0.25 × 100 = 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Returns true when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {

        boolean isNetworkAvailable = false;

        try {
            // Any exception here, including one from a null context, is caught and the method
            // returns false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a validated connection counts, so a network without confirmed internet access
            // also gives false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNetworkAvailable;
    }


}
