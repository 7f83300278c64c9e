/*
 * Presents one verse in Hindi, Marathi or English mode, in portrait or landscape, and streams its
 * recitation through a MediaPlayer kept in a static field. onCreateView binds views and applies
 * the theme and text. It then starts a countdown timer if no player exists, or reloads the shared
 * player and may autoplay. The play button creates, reloads, starts or pauses the player, and the
 * seek bar maps its 0 to 100 percentage to a position. updateProgress and progressUpdater move the
 * bar and time label every 150 ms. onPlaybackComplete returns everything to idle, after which
 * prepareMedia must run before the next start.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import android.content.res.Configuration;

/**
 * Static members are shared by all instances, so the static methods act on whichever views, URL
 * and preferences the latest onCreateView stored.
 */
public class ChapterVersesFragment252 extends Fragment {

    /**
     * Filled only in onCreateView and not touched by the static playback methods.
     */
    public TextView sanskritVerseText, englishVerseText;
    /**
     * Static so the static playback methods can reach them. Each onCreateView rebinds them to its
     * own layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Found in onCreateView only to receive the theme background and the player color.
     */
    public ConstraintLayout playVerseLayout, chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Null until a play click creates it. Later instances find it set and reload it rather than
     * starting the countdown.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until the next successful prepareMedia. The seek
     * listener ignores touches while it is true, and the play button reloads the source before
     * starting.
     */
    private static boolean playerIdle = false;
    /**
     * Compared only against the landscape constant.
     */
    public int orientation;
    /**
     * Kept so showMessage can find its Snackbar anchor inside this instance's layout.
     */
    public View rootView;
    /**
     * Static so the static prepareMedia can load it. Every onCreateView overwrites it with this
     * verse's audio.
     */
    public static String audioUrl;
    /**
     * Constructed without a Looper argument during class initialization, so its posts run on the
     * looper of that thread.
     */
    public static final Handler handler = new Handler();
    /**
     * Assigned in onCreateView and read again in the click listener at click time.
     */
    public static SharedPreferences preferences;

    /**
     * Runs on the shared main-thread handler. It is posted only by updateProgress() and removed on
     * pause.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            //updating the current position
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Flipped by the play button and playVerse, and forced to false by pauseVerse and
     * onPlaybackComplete.
     */
    public static boolean isPlaying = false;

    /**
     * Assigned only when onCreateView finds no player, so it may still be null when
     * cancelCountdown runs.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * The Snackbar is anchored to the chapters layout inside this fragment's root view.
     */
    public static void showMessage(ChapterVersesFragment252 verseFragment, String s) {
        // rootView must already hold the inflated layout, since the anchor is looked up in it on
        // every call.
        Snackbar.make(verseFragment.rootView.findViewById(R.id.chaptersFragmentLayout), s, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Views are bound before the listeners, prepareMedia and playVerse run, because those reach
     * the views through the static fields set here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Declares that this fragment contributes items to the host's options menu.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Writes a fixed label into MainActivity's shared field. It does not vary with the verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In the host's today-verse mode, the chapter list behind this fragment is hidden.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        // Read before the view lookups because whether playTextView is bound depends on it.
        orientation = getResources().getConfiguration().orientation;
        // Orientation 2 is landscape. There playTextView is not looked up here, which is why every
        // later use checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        // Each of these rebinds a static field to this layout, so later static calls update these
        // views.
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // All preferences this fragment reads, Background, IsNightMode, SelectLanguage and
        // IsAutoPlay, come from this single private file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        //getting the saved background
        int getBackground = preferences.getInt("Background", 1);

        //check if night mode is enabled or not
        boolean checkNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the saved background. Background values other than 1, 2 or 3 fall
        // through to back_4.
        if (checkNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (getBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (getBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (getBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage. Seeking and progress updates both assume a maximum of 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterFive%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Orientation is read again right before the text is chosen.
        orientation = getResources().getConfiguration().orientation;

        // Defaults to 1 when the key was never saved.
        int getLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 show Devanagari Sanskrit, with Hindi for 1 and Marathi for 2. Any
        // other value shows romanized Sanskrit and English.
        if (getLanguage != 1 && getLanguage != 2) {
            // Set only in portrait, the one orientation in which playTextView was just bound.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            // Landscape keeps both Sanskrit half-lines on one line. Portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("na kart\u1e5bitva\u1e41 na karm\u0101\u1e47i lokasya s\u1e5bijati prabhu\u1e25 " +
                        "na karma-phala-sa\u1e45yoga\u1e41 svabh\u0101vas tu pravartate");
            else
                sanskritVerseText.setText("na kart\u1e5bitva\u1e41 na karm\u0101\u1e47i lokasya s\u1e5bijati prabhu\u1e25" +
                        "\nna karma-phala-sa\u1e45yoga\u1e41 svabh\u0101vas tu pravartate");
            // The translation does not depend on orientation, only on language.
            englishVerseText.setText("Neither the sense of doership nor the nature of actions comes from God; nor does He " +
                    "create the fruits of actions. All this is enacted by the modes of material nature (gu\u1e47as).");
        } else {
            // Both Devanagari languages share this verse text; only the line break follows
            // orientation.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("न कर्तृत्वं न कर्माणि लोकस्य सृजति प्रभु: | न कर्मफलसंयोगं स्वभावस्तु प्रवर्तते ||१४||");
            else
                sanskritVerseText.setText("न कर्तृत्वं न कर्माणि लोकस्य सृजति प्रभु: |\nन कर्मफलसंयोगं स्वभावस्तु प्रवर्तते ||१४||");
            // Language 1 selects the first label and translation. The else branch here is reached
            // only for language 2.
            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("शारीरिक नगरी का स्वामी, देहधारी जीव, न तो कर्म की निर्मिती करता है, न ही वह " +
                        "लोगों को कर्म करने के लिए प्रेरित करता है। यह सभी कार्य प्राकृतिक गुणों द्वारा किए जाते है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("देहरूपी नगराचा स्वामी, देहधारी जीव हा कर्माची निर्मिती करीत नाही, तसेच तो लोकांना कार्य करण्यास " +
                        "प्रवृत्तही करीत नाही किंवा कर्मफळेही निर्माण करीत नाही. हे सर्व कार्य प्राकृतिक गुणांद्वारे केले जाते.");
            }
        }

        // No player yet, so start a 2000 ms countdown with 500 ms ticks. It is kept in a static
        // field so onPause() and cancelCountdown() can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFiveVerse14Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // Reusing the shared static player: load it again and show its duration. Autoplay needs
        // the IsAutoPlay preference (default true) and currentVerse equal to 14.
        if (mediaPlayer != null) {
            // prepareMedia prints and swallows any load failure, so this method goes on to the
            // duration and autoplay steps either way.
            prepareMedia();
            // Read after reloading so the label matches the source just loaded.
            long totalDuration = mediaPlayer.getDuration();
            totalDurationText.setText(formatTime(totalDuration));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 14)
                playVerse();
        }

        // A click either toggles playback or, when offline with nothing playing, shows a message
        // in the selected language.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing player is let through even when offline, so a stream already running
                // can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before acting and drives only the icon and label. Start
                    // or pause follows the player's own isPlaying().
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // Create and initialize MediaPlayer with the audio URL
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Needed on reuse because a player that finished playback was reset and
                        // has no data source.
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it cannot create or prepare the player.
                    // Undoing the flip keeps the flag in step, and the click ends here.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Calculate and set the total duration of the audio
                    long totalDuration = mediaPlayer.getDuration();
                    // Refreshed on every click since the player may have just been created or
                    // reloaded.
                    totalDurationText.setText(formatTime(totalDuration));
                    // The icon follows the flag, which was flipped at the top of the branch.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Pause the audio playback if it's playing
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Start the audio playback if it's not playing
                        mediaPlayer.start();
                        // start must precede updateProgress, which begins the loop only if the
                        // player already reports playing.
                        updateProgress();
                    }
                    // Set a completion listener to reset the MediaPlayer when audio playback is completed
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // selectedItem is advanced before the player is reset and the
                                // controls return to their idle state.
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // The offline message follows the same language codes: 1 and 2 get Devanagari
                    // text, everything else English.
                    int getLanguage = preferences.getInt("SelectLanguage", 1);
                    // Read again at click time, so a language change since onCreateView is
                    // honoured.
                    if (getLanguage == 1)
                        showMessage(ChapterVersesFragment252.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (getLanguage == 2)
                        showMessage(ChapterVersesFragment252.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment252.this, "Please Connect to Internet..");

                }
            }
        });

        // Every touch event, including each move during a drag, posts its own seek once the guard
        // below passes.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // No seek happens before a player exists, or while it is idle after a reset with
                // no source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // This local shadows the static seekBar, so the runnable reads the bar that
                    // was touched.
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first, so the position moves in whole 1% steps of the
                            // duration. For example, a 95,250 ms track at progress 40 seeks to 952 * 40 =
                            // 38,080 ms.
                            int playPositionInMillis = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            // Progress 0 seeks to the very start.
                            mediaPlayer.seekTo(playPositionInMillis);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            // Shows the position the player reports after the seek, not the
                            // computed target.
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // moves. This listener only seeks the player to match.
                return false;
            }
        });

        return rootView;
    }


    /**
     * Flips the flag instead of setting it, so callers must invoke this only while playback is
     * stopped.
     */
    public static void playVerse() {
        // The flip gives true only if isPlaying was false on entry, as onPlaybackComplete and
        // pauseVerse leave it.
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // The player must already be prepared, by prepareMedia or MediaPlayer.create, before
        // start.
        mediaPlayer.start();
        // Begins the progress loop now that the player reports playing.
        updateProgress();
        // Set a completion listener to reset the MediaPlayer when audio playback is completed
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // selectedItem is advanced once per completed playback, then the player is
                    // reset.
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
    }

    /**
     * A false argument does nothing at all.
     */
    public static void restartIfRequested(boolean restartRequested) {
        if (restartRequested) {
            // Restart only when the player exists and is idle. It loads again, rewinds to 0 and
            // starts.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // Loads the source again. On a reset player this gives it data to play.
                prepareMedia();
                // Rewinds before playVerse flips the flag and starts.
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    @Override
    public void onPause() {
        // The base call comes first, as fragment lifecycle overrides require.
        super.onPause();
        // Cancel the countdown and, if audio is playing, reset the shared player and controls
        // through onPlaybackComplete.
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Cancelling a timer that has already finished has no effect, so repeated calls are harmless.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Pauses without a reset, so the source and position are kept and the next start resumes
     * there. The pending progress tick stays queued; it runs once, sees the player stopped and
     * does not repost.
     */
    public static void pauseVerse() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when above zero, and minutes are not zero-padded. For example, 65,000 ms
     * gives "1:05" and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        // Hours are not reduced modulo 24, so 90,000,000 ms prints 25 in the hour part.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // Minutes come from what remains after whole hours, so they stay below 60.
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        // Seconds come from what remains after whole minutes. For example, 9,000 ms gives minutes
        // 0 and seconds 9, printed as 0:09.
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") +
                minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    // Method to prepare the media
    public static void prepareMedia() {
        // Expects a player with no data source, as left by the reset in onPlaybackComplete.
        try {
            // Exceptions from loading are printed and swallowed, so callers carry on with whatever
            // state the player has.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare succeeds, so a failed load leaves the idle flag
            // unchanged.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to handle audio playback completion
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer1) {
        // After reset() the player has no data source. Any later reuse must go through
        // prepareMedia() before start().
        mediaPlayer1.reset();
        // Tells the play button to reload the source before the next start, and makes the seek
        // listener ignore touches.
        playerIdle = true;
        // Drops any queued tick so the loop does not run against the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        // Controls return to idle in this same call, so callers need no separate UI reset.
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Method to update the progress bar
    public static void updateProgress() {
        // Check if the MediaPlayer is playing before accessing its properties
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            // The float cast avoids integer division, which would give 0 until the end. For
            // example, 30,000 ms of 120,000 ms gives 25, on the same 0..100 scale as setMax(100).
            int progress = (int) (((float) currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);
            // The progress loop: progressUpdater calls back into this method, which reposts it
            // every 150 ms. The loop ends on the first tick after the player stops, because
            // nothing is reposted then.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports only whether the active network declares internet capability. Any exception counts
     * as no network.
     */
    public boolean isNetworkAvailable(Context context) {
        // A null result from getNetworkCapabilities, as with no active network, counts as offline.
        try {
            // connectivity manager class instance
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            // get the active network
            Network network = connectivityManager.getActiveNetwork();
            // get the capabilities of the active network
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // check if internet is available through the active network's capabilities
            return (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        } catch (Exception e) {
            // The trace is printed and the check reports offline.
            e.printStackTrace();
            return false;
        }
    }
}
