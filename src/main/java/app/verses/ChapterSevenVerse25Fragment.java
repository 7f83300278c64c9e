/*
 * Shows one verse as Sanskrit text plus a translation picked from the saved language setting,
 * themes the screen from saved background and night-mode settings, and streams the verse audio
 * through a single static MediaPlayer with a play button, seek bar and time labels. onCreateView
 * rebinds the static views, then either starts a delayed countdown when no player exists, or
 * reloads the existing player and may autoplay it. Each accepted button tap toggles play and
 * pause. While audio plays, updateProgress and progressUpdater re-post each other every 150 ms.
 * onPlaybackComplete resets the player and marks it idle, so the next play first calls
 * preparePlayer.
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

import app.common.util.helpers.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Shows and plays verse 25 of chapter seven. The player state and these views are static so that
 * timers and static helpers can reach them. They refer to the views from the latest onCreateView call.
 */
public class ChapterSevenVerse25Fragment extends Fragment {

    public View rootView;
    public TextView sanskritVerseView,englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset() and false once preparePlayer succeeds; while
     * true, the play button reloads the player first and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;

    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress, which schedules this runnable 150 ms ahead only while
     * playing, so the loop ends on its own after pause or completion, or when removeCallbacks
     * drops the pending post.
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
     * Mirrors the icon the button shows; flipped on each accepted tap and by autoPlay, and cleared
     * by onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    public ConstraintLayout backgroundLayout,playVerseLayout;
    public int orientation;
    public static String audioUrl;
    /**
     * Assigned only when onCreateView finds no player, which is why cancelTimer checks it for
     * null.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // In landscape the static field is not reassigned, so every later write to it is guarded
        // by an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        /* Layout Part */
        int backgroundPreference;
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        backgroundPreference = preferences.getInt("Background",1);

        /* Background and Theme changing according to users' preference */
        if (preferences.getBoolean("IsNightMode", false)){
            // Night mode takes priority, and the Background value is then not used at all.
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else {
            // Values 1, 2 and 3 each map to their own drawable and player color; any other stored
            // value, for example 7, falls through to back_4 and the fourth color.
            if (backgroundPreference == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (backgroundPreference == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (backgroundPreference == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }
        }
        // Progress is kept as a percentage of the duration, so the bar runs from 0 to 100 whatever
        // the track length.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterSeven%2F25.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1, so a device with no saved language shows the Hindi texts.
        int backgroundPreference1 = preferences.getInt("SelectLanguage", 1);

        // 1 = Hindi, 2 = Marathi, anything else = English
        if(backgroundPreference1 == 1 || backgroundPreference1 == 2) {
            // Landscape shows both half-lines on one line, while portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("नाहं प्रकाश: सर्वस्य योगमायासमावृत: | मूढोऽयं नाभिजानाति लोको मामजमव्ययम् ||२५||");
            else
                sanskritVerseView.setText("नाहं प्रकाश: सर्वस्य योगमायासमावृत: |\n" +
                "मूढोऽयं नाभिजानाति लोको मामजमव्ययम् ||२५||");

            if (backgroundPreference1 == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseView.setText("मैं खुद को कभी भी बेवकूफ और अज्ञानी लोगों के सामने प्रकट नहीं करता। मैं अपनी आंतरिक शक्ति द्वारा उनके लिए अदृश्य रहता हूं और इसलिए वे नहीं जान सकते कि मैं अजन्मा और अच्युत हूं।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseView.setText("मूढ आणि अज्ञानी लोकांना मी कधीही प्रकट होत नाही. माझ्या अंतरंगा शक्तीद्वारे मी त्यांना अप्रकट राहतो आणि म्हणून मी अजन्मा आणि अच्युत असल्याचे ते जाणू शकत नाही.  ");
            }
        }else {
            // Any language value other than 1 or 2 lands here, giving transliterated Sanskrit with
            // the English prompt and translation.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("nāhaṁ prakāśhaḥ sarvasya yoga-māyā-samāvṛitaḥ mūḍho ’yaṁ nābhijānāti loko mām ajam avyayam");
            else
                sanskritVerseView.setText("nāhaṁ prakāśhaḥ sarvasya yoga-māyā-samāvṛitaḥ\n" +
                        "mūḍho ’yaṁ nābhijānāti loko mām ajam avyayam");

            englishVerseView.setText("I am not manifest to everyone, being veiled by my divine Yogmaya energy. Hence, those without knowledge do not know that I am without birth and changeless.");
        }

        /*SetAutoplay Timer*/
        if (mediaPlayer == null) {
            // Delay loading by 2 seconds (2000 milliseconds)
            countDownTimer = new ChapterSevenVerse25Timer(this,2000, 500);
            // Created only when no player exists, so returning to the fragment while a player is
            // alive never schedules a second countdown.
            countDownTimer.start();
        }

        // Prepare MediaPlayer instance
        if (mediaPlayer != null) {
            // A player kept from an earlier view is loaded from audioUrl again, and its duration
            // is shown on the newly bound views.
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay defaults to on, but it starts only while
                // ChapterSevenActivity.currentPage equals 25.
                if(ChapterSevenActivity.currentPage == 25)
                    autoPlay();
            }
        }

        // Set up click listener for Play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is accepted with a validated network, or when audio is already playing so
                // that pausing still works offline; otherwise a snackbar in the chosen language
                // asks for a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is touched so the icon below reflects the
                    // intended new state.
                    isPlaying = !isPlaying;

                    // MediaPlayer.create loads and prepares the stream synchronously and returns
                    // null on failure, while an idle player left by onPlaybackComplete is reloaded
                    // instead.
                    if (mediaPlayer == null) {
                        // Initialize the MediaPlayer with the audio URL
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    // Undoing the toggle keeps isPlaying matching the unchanged play icon when no
                    // player could be created.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if(playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Toggle playback
                    if (mediaPlayer.isPlaying()) {
                        // Pause media
                        handler.removeCallbacks(progressUpdater);
                        // Pending progress posts are dropped before pausing, so the bar stays
                        // where the audio stopped.
                        mediaPlayer.pause();
                    } else {
                        // Start or resume playback
                        mediaPlayer.start();
                        // Starts the refresh loop right away instead of waiting for the first
                        // delayed post.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        //Handle completion of the media
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The listener is reattached on each tap; on completion it
                                // advances MainActivity.selectedItem by one and then returns the
                                // player to idle.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else{
                    // Uses the same language mapping as the verse text: 1 and 2 get their own
                    // messages and any other value gets English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguage == 1)
                        showMessage(ChapterSevenVerse25Fragment.this, "कृपया इंटरनेट से कनेक्ट करें");

                    else if (selectedLanguage == 2)
                        showMessage(ChapterSevenVerse25Fragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    else
                        showMessage(ChapterSevenVerse25Fragment.this, "Please Connect to Internet..");

                }
            }
        });

        //On Seekbar Touch
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the SeekBar still process the touch and move its
                // thumb; the seek itself runs only for a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    // Handle SeekBar touch events
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Converts the percentage back to milliseconds: a 61,250 ms track
                            // gives 612 ms per step, so progress 50 seeks to 30,600 ms.
                            int seekTo = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();

                            // Seek to the desired position
                            mediaPlayer.seekTo(seekTo);

                            // Update current time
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
        // Cancels the pending countdown if one was created for this fragment.
        cancelTimer();
        if (mediaPlayer != null) {
            // Only a playing player is reset, while a paused one keeps its data source and
            // position.
            if (mediaPlayer.isPlaying()) {
                // Stop and reset media
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Unlike the button, this does no network check and assumes mediaPlayer and the static views
     * are already set; because it toggles isPlaying, the flag ends true only if it was false on
     * entry.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        // Toggle playback
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start media
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            //Handle completion of the media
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
     * Does nothing when no timer was created, and it leaves the field set after cancelling.
     */
    public static void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Splits milliseconds into hours, minutes and seconds: 3,725,000 ms gives 1, 2 and 5.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        // Hours are included only when non-zero, and seconds get a leading zero below 10, but
        // minutes are never padded.
        return AppUtils.joinParts(hours > 0 ? AppUtils.joinIntAndString(hours, ":") : "",
                minutes, ":", AppUtils.joinStringAndInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Loads and prepares audioUrl synchronously, then resets the seek bar. Failures are only
     * printed and are not reported to the caller.
     */
    public static void preparePlayer() {
        try {
            // reset() in onPlaybackComplete leaves the player in the idle state that setDataSource
            // requires.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare() returns, so a failed load leaves playerIdle unchanged.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called both on natural completion and from onPause; after reset() the player object still
     * exists but must go through preparePlayer before it can play, which playerIdle records.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Media playback is complete, reset the MediaPlayer
        mp.reset();
        playerIdle = true;
        // Dropping the pending refresh stops progressUpdater from reading position and duration
        // from the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Writes the zero time directly rather than reading the position from the reset player.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 45,000 ms of 90,000 ms gives 0.5, stored as
            // progress 50.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);

            // Use Handler to update progress
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // The device counts as online only when the active network is validated, not merely
            // connected; no active network yields null capabilities and so false.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            // Any exception, such as a null context, is logged and the method reports offline.
            e.printStackTrace();
        }
        return isConnected;
    }

    public static void showMessage(ChapterSevenVerse25Fragment fragment, String newString) {
        // Needs a fragment whose onCreateView has run, so that rootView is set; the snackbar is
        // shown through the chaptersFragmentLayout id.
        AppUtils.showSnackbar(fragment.rootView,R.id.chaptersFragmentLayout,newString, Snackbar.LENGTH_SHORT);
    }
}
