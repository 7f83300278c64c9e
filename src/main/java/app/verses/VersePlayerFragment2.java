/*
 * Shows one verse in the language chosen in preferences and plays its audio through one
 * MediaPlayer. The player, views, timer and flags are static, so the static methods and other
 * classes reach them through the class, and onCreateView must have run before those methods are
 * used. onCreateView binds views, applies the theme and text, then either starts a 2-second
 * auto-play timer when there is no player, or prepares the existing one and may start it. The play
 * button toggles playback. updateProgress and progressUpdater re-post each other every 150 ms
 * while audio plays. resetPlayback leaves the player idle, and prepareAudio must run before it
 * plays again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment2 extends Fragment {

    /**
     * Set in onCreateView and read by the static methods below, which assume the view has been
     * created.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView, currentTimeView;
    /**
     * Created only when onCreateView finds no player, and stopped through cancelAutoPlayTimer.
     */
    public static CountDownTimer autoPlayTimer = null;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    /**
     * Flipped by the play button and autoStartPlayback, it decides the button icon and label;
     * resetPlayback clears it.
     */
    public static boolean playing = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has emptied the player; only a successful prepareAudio clears it,
     * and seeking is ignored while it is set.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences prefs;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar, which re-posts this runnable while audio plays, and then shows the
     * current position; the chain ends once the player is not playing or the callbacks are
     * removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            String timeString = formatTime(currentTime);
            currentTimeView.setText(timeString);
        }
    };
    public View rootView;
    public int orientation;
    public TextView sanskritView, englishView;
    public ConstraintLayout fragmentLayout, playLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritView = rootView.findViewById(R.id.sanskritVerseText);
        englishView = rootView.findViewById(R.id.englishVerseText);
        // The label exists only in the portrait layout, so in landscape it is not looked up; being
        // static it keeps any earlier value, which is why later code checks it for null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // One preferences file holds Background, IsNightMode, SelectLanguage and IsAutoPlay.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundSelection = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        // Night mode takes precedence over the chosen background; selections 1, 2 and 3 get their
        // own drawable and colour, and any other value falls to the fourth.
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {

            if (backgroundSelection == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (backgroundSelection == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (backgroundSelection == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent, and both updateProgress and the seek listener scale against
        // this maximum of 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterTen%2F38.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int languagePreference = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 show their own translation and label, and any other value gets
        // English; portrait splits the Sanskrit over two lines, landscape keeps it on one.
        if (languagePreference == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("दण्डो दमयतामस्मि नीतिरस्मि जिगीषताम् | मौनं चैवास्मि गुह्यानां ज्ञानं ज्ञानवतामहम् ||३८||");
            } else {
                sanskritView.setText("दण्डो दमयतामस्मि नीतिरस्मि जिगीषताम् |\nमौनं चैवास्मि गुह्यानां ज्ञानं ज्ञानवतामहम् ||३८||");
                playLabel.setText("इस श्लोक को सुनें");
            }
            englishView.setText("मैं अराजकता को दबाने के सभी साधनों में दंड हूं और मैं उन लोगों की रणनीति हूं जो जीतना चाहते हैं। मैं रहस्यों के बीच मौन हूं, और बुद्धिमानों के बीच ज्ञान हूं।");
        } else if (languagePreference == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("दण्डो दमयतामस्मि नीतिरस्मि जिगीषताम् | मौनं चैवास्मि गुह्यानां ज्ञानं ज्ञानवतामहम् ||३८||");
            } else {
                sanskritView.setText("दण्डो दमयतामस्मि नीतिरस्मि जिगीषताम् |\nमौनं चैवास्मि गुह्यानां ज्ञानं ज्ञानवतामहम् ||३८||");
                playLabel.setText("हा श्लोक ऐका");
            }
            englishView.setText("अराजकतेचे दमन करणाऱ्या सर्व साधनांमध्ये दंड मी आहे आणि जे विजयेच्छू आहेत त्यांची नीती मी आहे. रहस्यांमधील मौन मी आहे आणि ज्ञानीजनांमध्ये ज्ञान मी आहे.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("daṇḍo damayatām asmi nītir asmi jigīṣhatām maunaṁ chaivāsmi guhyānāṁ jñānaṁ jñānavatām aham");

            } else {
                sanskritView.setText("daṇḍo damayatām asmi nītir asmi jigīṣhatām\nmauna\u1E41 chaiv\u0101smi guhy\u0101n\u0101\u1E41 j\u00F1\u0101na\u1E41 j\u00F1\u0101navat\u0101m aham");
                playLabel.setText("Play This Verse");
            }

            englishView.setText("I am just punishment amongst means of preventing lawlessness, and proper conduct amongst those who seek victory. Amongst secrets I am silence, and in the wise I am their wisdom.");
        }

        // timer starts
        if (mediaPlayer == null) {
            // Fires once after 2000 ms with 500 ms ticks and gets this fragment, so it can reach
            // the views and network check.
            autoPlayTimer = new VerseAutoPlayTimer3(this, 2000, 500);
            autoPlayTimer.start();
        }
        // timer ends

        // media player start
        if (mediaPlayer != null) {
            // A player kept from an earlier view is prepared again (failures are swallowed there)
            // and its length shown; it starts by itself only if IsAutoPlay is on and
            // ChapterTenActivity.currentVerse is 38.
            prepareAudio();
            String totalDuration = formatTime(mediaPlayer.getDuration());
            durationView.setText(totalDuration);
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 38) {
                autoStartPlayback();
            }
        }

        // media player end

        // on clicking play button start
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes ahead with a validated network, or when audio is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {


                    // The flag is flipped before the player is checked, so it is flipped back if
                    // creation returns null, leaving the state as it was.
                    playing = !playing;
                    // The player is created on first use; after resetPlayback it is idle and needs
                    // its source set and prepared again.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    String totalDuration = formatTime(mediaPlayer.getDuration());
                    durationView.setText(totalDuration);
                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing also removes the pending updater so the bar stops; starting calls
                    // updateProgress to begin the 150 ms chain.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set on every click, replacing any earlier listener; at the end it
                        // advances MainActivity.selectedItem and returns the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;

                                resetPlayback(mp);
                            }
                        });
                    }

                } else {
                    // Without a network the message matches the language used for the verse text.
                    int languagePreference = prefs.getInt("SelectLanguage", 1);
                    if (languagePreference == 1) {
                        showMessage(VersePlayerFragment2.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languagePreference == 2) {
                        showMessage(VersePlayerFragment2.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment2.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        // on clicking play button end

        // on changing seekbar start
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            // The duration is divided by 100 before scaling, so for 185000 ms at
                            // 40 percent this gives 1850 * 40 = 74000 ms.
                            int seekTo = progress * (totalDuration / 100);
                            mediaPlayer.seekTo(seekTo);
                            String time = formatTime(mediaPlayer.getCurrentPosition());
                            currentTimeView.setText(time);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself. The seek uses the
                // progress as it stands after the event.
                return false;
            }
        });
        // on changing seekbar end
        return rootView;
    }

    /**
     * Anchored to the layout in the given fragment's rootView, so that view must already exist.
     */
    public static void showMessage(VersePlayerFragment2 versePlayerFragment2, String message) {
        Snackbar.make(versePlayerFragment2.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Stops a pending auto-play so it cannot fire after leaving; a playing player is reset to
     * idle, while a paused one is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }


    /**
     * Expects a player and playing to be false, so toggling turns it true; like the button, it
     * installs the listener that moves on and resets at the end.
     */
    public static void autoStartPlayback() {
        playing = !playing;
        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayback(mp);
                }
            });
        }
    }


    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }


    public static String formatTime(long milliseconds) {
        // Example: 4505000 ms is 4505 seconds, 75 minutes and 1 hour; after the remainders this
        // gives 1 hour, 15 minutes and 5 seconds, so "1:15:05". Only seconds get a leading zero.
        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        String minutesString = "" + minutes;
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;

        timeString += minutesString + ":" + secondsString;
        return timeString;
    }


    /**
     * Rewinds the bar to zero after preparing. Any failure while setting the source or preparing is
     * printed and swallowed.
     */
    public static void prepareAudio() {
        // prepare() is synchronous, so this call waits until the stream is ready.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only on success, so after a failure the player stays idle and the next click
            // tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        // reset() empties the same player object without releasing it, so it is reused and
        // playerIdle tells other code that prepareAudio is needed.
        mp.reset();
        playerIdle = true;
        // Ends the progress chain and puts the bar, time, label and icon back to their starting
        // state.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    public static void updateProgress() {
        // While paused or idle nothing is posted, which ends the updater chain.
        if (mediaPlayer.isPlaying()) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // Float division keeps a fraction; 30000 of 120000 ms gives 0.25 * 100 = 25, where
            // integer division would give 0.
            int progress = (int) (((float) position / duration) * 100);
            seekBar.setProgress(progress);

            handler.postDelayed(progressUpdater, 150);

        }

    }


    /**
     * True only when the active network has been validated; with no active network the
     * capabilities are null and the result is false, and any exception is printed and also gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

}
