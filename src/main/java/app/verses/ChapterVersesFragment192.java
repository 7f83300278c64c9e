/*
 * Shows one verse's original text and translation with a small audio player for its recording.
 * onCreateView picks a background from saved preferences, fills the text views according to the
 * saved language and the screen orientation, and wires up the play button and seek bar. Player
 * state lives in static fields (the MediaPlayer, the views, the playing and idle flags, the
 * handler and the timer), so the static helpers and outside code can reach it without an instance.
 * A tap creates or re-prepares the player, starts or pauses it, and runs a 150 ms progress loop.
 * Completion or onPause resets the player and marks it idle, so the next tap prepares it again.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

// Fragment bhagwat gita chapter eleven 11 verse 15 translation
public class ChapterVersesFragment192 extends Fragment {
    // initializing objects and variables
    public View rootView; public int orientation;
    /**
     * The seek bar works on a 0–100 percentage scale, set in onCreateView; both updateProgress and
     * the touch listener convert between that scale and milliseconds.
     */
    public TextView sanskritText, englishText; @SuppressLint("StaticFieldLeak") public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak") public static TextView totalDurationView;
    /**
     * Kept static so the click handler can read the language choice again when showing the offline
     * message.
     */
    public static SharedPreferences preferences; public ConstraintLayout playVerseLayout;
    /**
     * A timer is created only when no player exists as the view is built; cancelTimer stops it,
     * and onPause calls cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    // initiating media player and handler
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after the player is reset and cleared by a successful
     * prepareMedia. While it is true, the next tap prepares the player before starting, and
     * seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that first loads
     * this class; progressUpdater is both posted to and removed from it.
     */
    public static final Handler handler = new Handler();
    // initializing UI components
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    /**
     * playTextView is looked up only in portrait. Because it is static, in landscape it can be
     * null or still point to a view from an earlier portrait creation, so every use checks for
     * null or for the orientation.
     */
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeView, playTextView;
    public ConstraintLayout chapterLayout;
    // audio url and boolean playing variable initialising
    public static boolean isPlaying = false; public static String audioUrl;
    // main fragment
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declares that this fragment contributes to the options menu.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today-verse mode the chapters list is hidden but keeps its space in the layout.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        // getting verses text views from layout
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only in portrait; later writes to it repeat this orientation
        // test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView); }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // getting shared preferences and background choice from shared preferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The background choice defaults to 1.
        int backgroundChoice = preferences.getInt("Background", 1);
        // Night mode takes precedence over the background choice. Any choice other than 1, 2 or 3
        // (for example 0 or 4) falls through to the fourth background and player colour.
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundChoice == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundChoice == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundChoice == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage of the track, e.g. 25 means a quarter of the duration.
        playSeekBar.setMax(100);
        // FOR MEDIA
        // chapter 11 verse 15
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // getting the orientation
        orientation = getResources().getConfiguration().orientation;
        // fetching selected language from shared preferences
        int languageIndex = preferences.getInt("SelectLanguage", 1);
        // The language setting defaults to 1. Any value other than 1 or 2 takes the English branch
        // below.
        if (languageIndex == 1 || languageIndex == 2) { // if selected language is hindi or marathi
            // Landscape uses a 16 size for both texts and puts the verse body on one line;
            // portrait keeps the default size and breaks the verse over several lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                englishText.setTextSize(16);
                sanskritText.setTextSize(16);
                sanskritText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u0909\u0935\u093e\u091a |\n\u092a\u0936\u094d\u092f\u093e\u092e\u093f \u0926\u0947\u0935\u093e\u0902\u0938\u094d\u0924\u0935 \u0926\u0947\u0935 \u0926\u0947\u0939\u0947 \u0938\u0930\u094d\u0935\u093e\u0902\u0938\u094d\u0924\u0925\u093e \u092d\u0942\u0924\u0935\u093f\u0936\u0947\u0937\u0938\u0919\u094d\u0918\u093e\u0928\u094d | \u092c\u094d\u0930\u0939\u094d\u092e\u093e\u0923\u092e\u0940\u0936\u0902 \u0915\u092e\u0932\u093e\u0938\u0928\u0938\u094d\u0925-\u092e\u0943\u0937\u0940\u0902\u0936\u094d\u091a \u0938\u0930\u094d\u0935\u093e\u0928\u0941\u0930\u0917\u093e\u0902\u0936\u094d\u091a \u0926\u093f\u0935\u094d\u092f\u093e\u0928\u094d ||\u0967\u096b||");
            } else {
                sanskritText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u0909\u0935\u093e\u091a |\n\u092a\u0936\u094d\u092f\u093e\u092e\u093f \u0926\u0947\u0935\u093e\u0902\u0938\u094d\u0924\u0935 \u0926\u0947\u0935 \u0926\u0947\u0939\u0947\n\u0938\u0930\u094d\u0935\u093e\u0902\u0938\u094d\u0924\u0925\u093e \u092d\u0942\u0924\u0935\u093f\u0936\u0947\u0937\u0938\u0919\u094d\u0918\u093e\u0928\u094d |\n\u092c\u094d\u0930\u0939\u094d\u092e\u093e\u0923\u092e\u0940\u0936\u0902 \u0915\u092e\u0932\u093e\u0938\u0928\u0938\u094d\u0925-\n\u092e\u0943\u0937\u0940\u0902\u0936\u094d\u091a \u0938\u0930\u094d\u0935\u093e\u0928\u0941\u0930\u0917\u093e\u0902\u0936\u094d\u091a \u0926\u093f\u0935\u094d\u092f\u093e\u0928\u094d ||\u0967\u096b||");
            }
            // Within the shared-script branch, 1 selects the Hindi label and translation and 2 the
            // Marathi ones, while the verse text stays the same.
            if (languageIndex == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u0928\u0947 \u0915\u0939\u093e, \u0939\u0947 \u092a\u094d\u0930\u092d\u0941! \u0939\u0947 \u0915\u0943\u0937\u094d\u0923! \u092e\u0948\u0902 \u0906\u092a\u0915\u0947 \u0936\u0930\u0940\u0930 \u092e\u0947\u0902 \u0938\u092d\u0940 \u0926\u0947\u0935\u0924\u093e\u0913\u0902 \u0914\u0930 \u0905\u0928\u094d\u092f \u092a\u094d\u0930\u093e\u0923\u093f\u092f\u094b\u0902 \u0915\u094b \u0907\u0915\u091f\u094d\u0920\u093e \u0939\u094b\u0924\u0947 \u0926\u0947\u0916\u0924\u093e \u0939\u0942\u0902\u0964 \u0915\u092e\u0932 \u0915\u0947 \u0906\u0938\u0928 \u092a\u0930 \u092c\u0948\u0920\u0947 \u092c\u094d\u0930\u0939\u094d\u092e\u0926\u0947\u0935 \u0915\u094b\u0902 \u0938\u093e\u0925 \u0939\u0940 \u092d\u0917\u0935\u093e\u0928 \u0936\u0902\u0915\u0930, \u092e\u0948\u0902 \u0906\u092a\u0915\u0947 \u0936\u0930\u0940\u0930 \u092e\u0947\u0902 \u0938\u092d\u0940 \u090b\u0937\u093f\u092f\u094b\u0902 \u0914\u0930 \u0905\u0932\u094c\u0915\u093f\u0915 \u0938\u093e\u0902\u092a\u094b\u0902 \u0915\u094b \u0926\u0947\u0916\u0924\u093e \u0939\u0942\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) // Marathi translations
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u092e\u094d\u0939\u0923\u093e\u0932\u093e, \u0939\u0947 \u092d\u0917\u0935\u0928 ! \u0939\u0947 \u0915\u0943\u0937\u094d\u0923 ! \u092e\u0940 \u0924\u0941\u092e\u091a\u094d\u092f\u093e \u0936\u0930\u0940\u0930\u093e\u0924 \u090f\u0915\u0924\u094d\u0930 \u091d\u093e\u0932\u0947\u0932\u094d\u092f\u093e \u0938\u0930\u094d\u0935 \u0926\u0947\u0935\u0924\u093e\u0902\u0928\u093e \u0906\u0923\u093f \u0907\u0924\u0930 \u091c\u0940\u0935\u093e\u0902\u0928\u093e \u092a\u093e\u0939\u0924\u094b. \u0915\u092e\u0932\u093e\u0938\u0928\u093e\u0935\u0930 \u092c\u0938\u0932\u0947\u0932\u094d\u092f\u093e \u092c\u094d\u0930\u0939\u094d\u092e\u0926\u0947\u0935\u093e\u0902\u0928\u093e \u0924\u0938\u0947\u091a \u092d\u0917\u0935\u093e\u0928 \u0936\u0902\u0915\u0930, \u0938\u0930\u094d\u0935 \u090b\u0937\u0940 \u0906\u0923\u093f \u0905\u0932\u094c\u0915\u093f\u0915 \u0938\u0930\u094d\u092a\u093e\u0902\u0928\u093e \u092e\u0940 \u0924\u0941\u092e\u091a\u094d\u092f\u093e \u0936\u0930\u0940\u0930\u093e\u0924 \u092a\u093e\u0939\u0924\u094b.  ");
            }
            // for english language translation
        } else {
            // The English branch shows the verse transliterated in Latin script with diacritics,
            // again one line in landscape and several in portrait.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("arjuna uv\u0101cha\npa\u015bhy\u0101mi dev\u0101ns tava deva dehe sarv\u0101ns tath\u0101 bh\u016bta-vi\u015bhe\u1e63ha-sa\u1e45gh\u0101n brahm\u0101\u1e47am \u012b\u015bha\u1e41 kamal\u0101sana-stham \u1e5bi\u1e63h\u012bn\u015bh cha sarv\u0101n urag\u0101n\u015bh cha divy\u0101n");
            } else {
                sanskritText.setText("arjuna uv\u0101cha\npa\u015bhy\u0101mi dev\u0101ns tava deva dehe\nsarv\u0101ns tath\u0101 bh\u016bta-vi\u015bhe\u1e63ha-sa\u1e45gh\u0101n\nbrahm\u0101\u1e47am \u012b\u015bha\u1e41 kamal\u0101sana-stham\n\u1e5bi\u1e63h\u012bn\u015bh cha sarv\u0101n urag\u0101n\u015bh cha divy\u0101n");
            }
            englishText.setText("Arjun said: O Shree Krishna, I behold within your body all the gods and hosts of different beings. I see Brahma seated on the lotus flower; I see Shiv, all the sages, and the celestial serpents.");
        }
        // checking if mediaPlayer exists
        if (mediaPlayer == null) {
            // When no player exists yet, this fragment is handed to a timer object with the values
            // 2000 and 500 and started, instead of preparing a player here.
            countDownTimer = new ChapterElevenAutoPlayTimer15(this,2000, 500);
            countDownTimer.start();
        } // preparing media and showing total duration
        // An existing player is given this verse's URL through prepareMedia and its duration is
        // shown. Autoplay then needs the IsAutoPlay preference (default true) and the activity's
        // current verse to equal 15.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay needs the IsAutoPlay preference (default true) and the activity's
                // currentVerse to equal 15, this verse's number.
                if (ChapterElevenActivity.currentVerse == 15) { startPlayback(); }
            }
        } // setting up listener for play button
        // Each tap toggles between playing and paused, creating or re-preparing the player first
        // when needed.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only with a validated network, or while audio is already playing, so a
                // pause still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if creation fails, the flip is
                    // undone just below, so the icon and the flag stay as they were.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player synchronously and returns null
                        // when that fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) { prepareMedia(); }
                    // A null player here means creation failed, so the tap is abandoned with the
                    // state restored.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // The duration is refreshed because the player may just have been created or
                    // re-prepared.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    } if (mediaPlayer.isPlaying()) {
                        // Pausing also removes the pending progress callback, so the bar stops
                        // moving. Starting calls updateProgress to begin the loop. The completion
                        // listener increments the activity's selectedItem and then resets the
                        // player.
                        handler.removeCallbacks(progressUpdater); mediaPlayer.pause();
                    } else { mediaPlayer.start(); updateProgress(); } if (mediaPlayer != null) { mediaPlayer.setOnCompletionListener(mp -> { MainActivity.selectedItem += 1;
                        onPlaybackComplete(mp);
                    }); }
                } else {
                    // The offline message follows the same language codes: 1 and 2 each get their
                    // own text, and anything else gets English.
                    int languageIndex = preferences.getInt("SelectLanguage", 1);
                    if (languageIndex == 1) { showSnackbar(ChapterVersesFragment192.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageIndex == 2) { showSnackbar(ChapterVersesFragment192.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else { showSnackbar(ChapterVersesFragment192.this, "Please Connect to Internet.."); }
                }
            }
        });
        // seek bar listener
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or it has been reset, since its
                // duration is not usable then. Returning false lets the SeekBar handle the drag
                // itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying. For example,
                            // 200,550 ms gives 2,005 ms per step, so progress 40 seeks to 80,200
                            // ms; the remainder under 100 ms is dropped.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition); currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                } return false;
            }
        }); return rootView;
    }
    // stop the timer and reset the playback
    @Override
    public void onPause() {
        // Leaving the fragment cancels the timer and, if audio is playing, resets everything as on
        // completion, without incrementing selectedItem.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }
    }
    // cancel the timer
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    // auto play
    public static void startPlayback() {
        // The flag is flipped rather than set, so it ends up true only when it was false on entry,
        // as onPlaybackComplete leaves it. The player must already be prepared before start is
        // called.
        isPlaying = !isPlaying;
        if (playTextView != null)
        playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // Uses the same completion listener as the play button, so finishing here also increments
        // selectedItem before the reset.
        if (mediaPlayer != null) { mediaPlayer.setOnCompletionListener(mp -> { MainActivity.selectedItem += 1;
            onPlaybackComplete(mp);
        }); }
    }
    // formatting time text
    public static String formatTime(long millis) {
        // Splits the milliseconds into hours, minutes and seconds. For example, 3,725,000 gives 1
        // hour, 125,000 % … → 2 minutes and 5 seconds, which yields "1:2:05". Minutes are not
        // zero-padded, seconds are, and hours appear only when above 0, so 65,000 gives "1:05" and
        // 0 gives "0:00".
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        // storing it in one string
        @SuppressLint({"DefaultLocale", "SimpleDateFormat"}) String timerText = (hours > 0 ? String.valueOf(hours) + ":" : "") + String.valueOf(minutes) + ":" + ((seconds < 10) ? "0" : "") + String.valueOf(seconds);
        // returning final result
        return timerText;
    }
    // setting audio url to Firebase Url of respective verse and preparing it
    public static void prepareMedia() {
        // setDataSource is followed by a blocking prepare. The idle flag and the seek bar are
        // cleared only when both succeed; any exception is printed and the flag is left unchanged.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) { e.printStackTrace(); }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state, so setting the flag makes the next tap call
        // prepareMedia. Removing the callback ends the progress loop, and isPlaying is forced to
        // false so the next toggle starts playback.
        mp.reset(); playerIdle = true; handler.removeCallbacks(progressUpdater); isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime gives for 0 ms.
        currentTimeView.setText("0:00");
    }
    // for progress updation
    public static final Runnable progressUpdater = new Runnable() {
        // Calls updateProgress first, which reschedules this runnable while audio plays, then
        // shows the current position as text.
        @Override
        public void run() {
            // here, whenever started, progress will start from right after set position
            updateProgress(); long currentPosition = mediaPlayer.getCurrentPosition(); currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Reschedules itself only while the player is playing, so the loop ends by itself once
     * playback stops. For example, 30,000 ms into a 120,000 ms track gives 0.25, so the bar is set
     * to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // setting progress according to percentage of duration {whole audio}.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (progress * 100));
            // every time scheduling handler to run this runnable + changing view
            handler.postDelayed(progressUpdater, 150);
        }
    }
    // shows a message on the chapters layout of the given fragment
    public static void showSnackbar(ChapterVersesFragment192 fragment, String message) {
        // Shows a short snackbar anchored to the chapters layout found inside the fragment's root
        // view.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    // Is a validated network available then return true or false way
    public boolean isNetworkAvailable(Context ctx) {
        // Returns true only when the active network reports the validated capability. No active
        // network (null capabilities) or any exception yields false.
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    // returning true
                    isAvailable = true; }
            }
        } catch (Exception e) { e.printStackTrace(); } return isAvailable;
    }
}
