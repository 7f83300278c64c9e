/*
 * Shows one verse in a layout chosen by the saved language and the screen orientation, themes its
 * backgrounds from saved preferences, and streams the verse's audio from a URL. The player, its
 * views and its flags are static fields, so the creation path, the play button, the seek bar, the
 * completion callback and onPause all act on one shared MediaPlayer. With no player yet, a
 * countdown timer is started. With one, it is prepared and may start at once. Once play starts,
 * updateProgress re-posts itself every 150 ms. Completion or pause resets the player to idle, and
 * the next play press must prepare it again.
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

import app.common.support.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment171 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, which then needs its data source set and
     * prepared before it can start. The seek bar ignores touches while this is set.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    /**
     * Built with no Looper, so it posts to the Looper of the thread that initialises this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar through updateProgress, which posts this runnable again only
     * while audio plays, and then shows the position as text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * The state the button icon follows. It is flipped on each press, while the choice between
     * start and pause comes from mediaPlayer.isPlaying().
     */
    public static boolean playing = false;

    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Held statically so cancelTimer can stop it from onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;
    public static SharedPreferences preferences;
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu (true);

        rootView = inflater.inflate (R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the shared isTodayVerse flag is set, the activity's chapter list is hidden behind
        // this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility (View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById (R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById (R.id.englishVerseText);

        orientation = getResources ().getConfiguration ().orientation;
        // Only the portrait layout binds the prompt label. Later setText calls on it use the same
        // orientation test, and visibility changes check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById (R.id.playTextView);
        }

        currentTimeView = rootView.findViewById (R.id.currentTime);
        totalDurationView = rootView.findViewById (R.id.totalDuration);
        seekBar = rootView.findViewById (R.id.playSeekBar);

        playButton = rootView.findViewById (R.id.playVerseButton);
        playVerseLayout = rootView.findViewById (R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById (R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById (R.id.chaptersFragmentLayout);
        preferences = requireActivity ().getSharedPreferences ("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Values 1 to 3 pick their own drawable and
        // player colour, and any other value, including 0 or 5, falls through to the fourth set.
        int backgroundSet = preferences.getInt ("Background", 1);
        if (preferences.getBoolean ("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource (R.drawable.back_5);
            playVerseLayout.setBackgroundColor (getResources ().getColor (R.color.playerColorNight));
        }
        else if (backgroundSet == 1) {
            chaptersLayout.setBackgroundResource (R.drawable.back_1);
            playVerseLayout.setBackgroundColor (getResources ().getColor (R.color.playerColorOne));
        }
        else if (backgroundSet == 2) {
            chaptersLayout.setBackgroundResource (R.drawable.back_2);
            playVerseLayout.setBackgroundColor (getResources ().getColor (R.color.playerColorTwo));
        }
        else if (backgroundSet == 3) {
            chaptersLayout.setBackgroundResource (R.drawable.back_3);
            playVerseLayout.setBackgroundColor (getResources ().getColor (R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource (R.drawable.back_4);
            playVerseLayout.setBackgroundColor (getResources ().getColor (R.color.playerColorFour));
        }

        // Progress is kept as a percentage, which updateProgress and the seek listener both rely
        // on.
        seekBar.setMax (100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F49.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources ().getConfiguration ().orientation;
        int selectedLanguage = preferences.getInt ("SelectLanguage", 1);
        // Languages 1 and 2 both show the Devanagari verse, and every other value shows the
        // romanised one. Landscape runs the verse on one line, while portrait breaks it into four
        // with newlines.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText ("मा ते व्यथा मा च विमूढभावो दृष्ट्वा रूपं घोरमीदृङ्ममेदम् | व्यपेतभी: प्रीतमना: पुनस्त्वं तदेव मे रूपमिदं प्रपश्य ||४९||");
            }
            else {
                sanskritVerseText.setText ("मा ते व्यथा मा च विमूढभावो\nदृष्ट्वा रूपं घोरमीदृङ्ममेदम् |\nव्यपेतभी: प्रीतमना: पुनस्त्वं\nतदेव मे रूपमिदं प्रपश्य ||४९||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText ("इस श्लोक को सुनें");
                }
                englishVerseText.setText ("मेरा यह भयानक रूप देखकर तुम व्यथित और भ्रमित हो गये हो, अब मैं इस रूप को समाप्त करता हूं।  हे मद्भक्त ! सभी भय से मुक्त हों जाओ। अब तुम शांति से उस रूप को देख सकते हो जिसे तुम देखना चाहते हो।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText ("हा श्लोक ऐका");
                }
                englishVerseText.setText ("माझे हे भयंकर रूप पाहून तू व्यथित आणि भ्रमित झाला आहेस, आता हे रूप मी समाप्त करतो. हे मद्भक्ता ! सर्व क्लेशांतून मुक्त हो. तुला जे रूप पाहण्याची इच्छा आहे ते रूप तू आता शांतचित्ताने पाहू शकतोस.");
            }
        }
        else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText ("mā te vyathā mā cha vimūḍha-bhāvo dṛiṣhṭvā rūpaṁ ghoram īdṛiṅ mamedam vyapeta-bhīḥ prīta-manāḥ punas tvaṁ tad eva me rūpam idaṁ prapaśhya");
            }
            else {
                sanskritVerseText.setText ("mā te vyathā mā cha vimūḍha-bhāvo\ndṛiṣhṭvā rūpaṁ ghoram īdṛiṅ mamedam\nvyapeta-bhīḥ prīta-manāḥ punas tvaṁ\ntad eva me rūpam idaṁ prapaśhya");
            }
            englishVerseText.setText ("Be neither afraid nor bewildered on seeing this terrible form of mine. Be free from fear and with a cheerful heart, behold me once again in my personal form.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText ("Play This Verse");
            }
        }

        if (mediaPlayer == null) {
            // A player already exists, so it is prepared right away below. With none, this waits 2
            // s, then, if online, makes the player, shows its length and autoplays it.
            countDownTimer = new AutoPlayTimerChapter11Verse49 (this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            prepareMedia ();
            totalDurationView.setText (formatTime (mediaPlayer.getDuration ()));

            // Autoplay is on unless the user turned it off, and it starts only when the activity's
            // current verse is 49.
            if (preferences.getBoolean ("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 49) {
                startPlayback ();
            }
        }

        playButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // While offline, a press is still accepted if audio is playing, so the user can
                // always pause.
                if (isNetworkAvailable (getContext ()) || (mediaPlayer != null && mediaPlayer.isPlaying ())) {
                    // Flipped before the player is checked. If creation yields no player, the flip
                    // is undone and the press ends with no visible change.
                    playing = !playing;

                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create (getContext (), Uri.parse (audioUrl));
                    else if (playerIdle) {
                        // After a reset the player holds no data source, so it is set and prepared
                        // before starting.
                        prepareMedia ();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText (formatTime (mediaPlayer.getDuration ()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility (View.INVISIBLE);
                        playButton.setBackgroundResource (R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null)
                            playTextView.setVisibility (View.VISIBLE);
                        playButton.setBackgroundResource (R.drawable.ic_play);
                    }

                    // Start or pause follows the player's real state rather than the flag. The
                    // progress loop is removed before pausing so the bar stops moving.
                    if (mediaPlayer.isPlaying ()) {
                        handler.removeCallbacks (progressUpdater);
                        mediaPlayer.pause ();
                    }
                    else {
                        mediaPlayer.start ();
                        // Starts the self-repeating progress loop, which ends by itself once
                        // playback stops.
                        updateProgress ();
                    }
                    if (mediaPlayer != null) {
                        // Set again on each press. On completion the shared selectedItem counter
                        // is incremented before the player is reset.
                        mediaPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener () {
                            @Override
                            public void onCompletion (MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete (mp);
                            }
                        });
                    }
                } else {
                    // With no connection, a short snackbar is shown in the saved language, with
                    // English for any value other than 1 or 2.
                    int selectedLanguage = preferences.getInt ("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage (ChapterVersesFragment171.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (selectedLanguage == 2) {
                        showMessage (ChapterVersesFragment171.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showMessage (ChapterVersesFragment171.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener (new View.OnTouchListener () {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // Seek bar progress is a percentage of the track length
                    final SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post (new Runnable () {
                        @Override
                        public void run () {
                            // The duration is divided by 100 before scaling, in integer maths. For
                            // a 95,000 ms track at progress 40, that gives 950 times 40, which is
                            // 38,000 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration () / 100) * sb.getProgress ();
                            mediaPlayer.seekTo (playPositionInMillisecconds);
                            currentTimeView.setText (formatTime (mediaPlayer.getCurrentPosition ()));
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
        // The pending autoplay timer is stopped so it cannot fire after the fragment leaves the
        // screen.
        cancelTimer ();
        // Playing audio is reset through the completion path, so leaving stops the sound and
        // returns the controls to their idle look, without incrementing selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and bound views. The flag is flipped rather than set, so it ends
     * up true only if it was false on entry.
     */
    public static void startPlayback(){
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility (View.INVISIBLE);
        playButton.setBackgroundResource (R.drawable.ic_pause);

        mediaPlayer.start ();
        updateProgress ();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener () {
                @Override
                public void onCompletion (MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete (mp);
                }
            });
        }
    }

    public static void cancelTimer () {
        if (countDownTimer != null)
            countDownTimer.cancel ();
    }

    /**
     * For 3,725,000 ms this gives hours 1, minutes 2 and seconds 5. Seconds below 10 get a leading
     * "0", and the hours part is added only when it is above zero.
     */
    public static String formatTime (long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        String formattedTime = "";

        if (hours > 0)
            formattedTime = AppUtils.numberAndSeparator (hours, ":");
        formattedTime = AppUtils.join (formattedTime, minutes, ":", AppUtils.prefixedNumber ((seconds < 10 ? "0" : ""), seconds));
        return formattedTime;
    }

    /**
     * prepare() is synchronous, so this blocks until the stream is ready. On any exception the
     * trace is printed and playerIdle keeps its old value, so the next press tries again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare ();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state and drops its data source, so prepareMedia
        // must run before it can play again.
        mp.reset();
        playerIdle = true;
        // Stops the pending progress post so the bar stays at zero after the reset.
        handler.removeCallbacks (progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility (View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource (R.drawable.ic_play);
        currentTimeView.setText ("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is divided by the duration as a float. At 30,000 ms of 120,000 ms this
            // is 0.25, so the bar is set to 25.
            final float progress = (float) mediaPlayer.getCurrentPosition () / (float) mediaPlayer.getDuration ();
            seekBar.setProgress((int) (progress * 100.0f));
            handler.postDelayed (progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterVersesFragment171 fragment, String message) {
        AppUtils.showSnackbar (fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Counts as connected only when the active network has validated internet access. With no
     * active network, the capabilities are null, and any exception also leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService (
                    Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities (connectivityManager.getActiveNetwork ());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability (NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return result;

    }

}
