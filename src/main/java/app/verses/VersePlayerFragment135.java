/*
 * Shows one verse of chapter eleven, picking its text, translation and play hint from a stored
 * language setting and the screen orientation. It also plays the verse audio with a play/pause
 * button, a seek bar and labels for elapsed and total time. The player, its idle flag, the playing
 * flag and the views are static, so the static helpers and other classes work on the same player
 * as the button handlers. Playback starts from the button or from startPlayback, and
 * updateProgress then reposts itself every 150 ms; onPlaybackComplete resets everything, after
 * which prepareMedia must reload the source before the next start.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment135 extends Fragment {
    public TextView sanskritTextView;
    public TextView englishTextView;
    public static SharedPreferences preferences;
    public int orientation;
    /**
     * Started only when no player exists yet; cancelVerseTimer, which onPause calls, stops it.
     */
    public static CountDownTimer verseTimer = null;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after onPlaybackComplete resets the player and false once prepareMedia succeeds; it
     * decides whether a tap re-prepares the player and whether seeking is allowed.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;

    public static final Handler progressHandler = new Handler();
    /**
     * Each run moves the seek bar through updateProgress, which reposts this same runnable while
     * audio plays, then refreshes the elapsed label; removing its callbacks ends the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks the state shown on the button: it is flipped on each accepted tap and forced false on
     * completion.
     */
    public static boolean playing = false;
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play hint is looked up only outside landscape, and every later setText on it repeats
        // the same orientation check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The background choice falls back to 1 when none has been saved.
        int currentBackground = preferences.getInt("Background", 1);

        // Night mode overrides the stored background. Values 1 to 3 each pick their own drawable
        // and color, and any other value, such as 0 or 7, gets the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (currentBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (currentBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, so progress 0 to 100 maps onto the track length both in
        // updateProgress and in the seek listener.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F47.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the same verse text and differ only in the translation and hint;
        // any other value gets the transliterated English layout.
        int chosenLang = preferences.getInt("SelectLanguage", 1);
        // Hindi and Marathi layout
        if (chosenLang == 1 || chosenLang == 2) {
            // Landscape puts the verse on fewer lines, while portrait breaks it into four.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("श्रीभगवानुवाच |\n" +
                        "मया प्रसन्नेन तवार्जुनेदं रूपं परं दर्शितमात्मयोगात् | तेजोमयं विश्वमनन्तमाद्यं यन्मे त्वदन्येन न दृष्टपूर्वम् ||४७||");
            } else {
                sanskritTextView.setText("श्रीभगवानुवाच |\n" +
                        "मया प्रसन्नेन तवार्जुनेदं\n" +
                        "रूपं परं दर्शितमात्मयोगात् |\n" +
                        "तेजोमयं विश्वमनन्तमाद्यं\n" +
                        "यन्मे त्वदन्येन न दृष्टपूर्वम् ||४७||");
            }

            if (chosenLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("भगवान ने कहा, हे अर्जुन! मैं तुमपर प्रसन्न होकर तुम्हें अपनी आंतरिक शक्ति के माध्यम से इस प्राकृतिक दुनिया में ही सर्वोच्च विश्वरुप तुम्हें दिखाया है। इससे पहले किसी ने भी इस असीम तेजोमय और आद्य रूप को नहीं देखा है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("श्रीभगवान म्हणाले, हे अर्जुन ! मी तुझ्यावर प्रसन्न होऊन माझ्या अंतरंगा शक्तीद्वारे या प्राकृत जगतातच हे परमश्रेष्ठ विश्वरुप तुला दाखविले. तुझ्यावाचून पूर्वी कोणीच हे अनंत तेजोमय आणि आद्य रूप पाहिलेले नाही.");
            }
        } else {
            // English layout
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("śhrī-bhagavān uvācha\n" +
                        "mayā prasannena tavārjunedaṁ rūpaṁ paraṁ darśhitam ātma-yogāt tejo-mayaṁ viśhvam anantam ādyaṁ yan me tvad anyena na dṛiṣhṭa-pūrvam");
            } else {
                sanskritTextView.setText("śhrī-bhagavān uvācha\n" +
                        "mayā prasannena tavārjunedaṁ\n" +
                        "rūpaṁ paraṁ darśhitam ātma-yogāt\n" +
                        "tejo-mayaṁ viśhvam anantam ādyaṁ\n" +
                        "yan me tvad anyena na dṛiṣhṭa-pūrvam");
            }
            englishTextView.setText("The Blessed Lord said: Arjun, being pleased with you, by my Yogmaya power, I gave you a vision of my resplendent, unlimited, and primeval cosmic form. No one before you has ever seen it.");
        }
        // With no player yet, only a timer is started, with arguments 2000 and 500. An existing
        // player is prepared again instead; that load succeeds only if reset left the player Idle,
        // and any failure is swallowed.
        if (mediaPlayer == null) {
            verseTimer = new ChapterElevenAutoPlayTimer47(this, 2000, 500);
            verseTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            // Update the total duration
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean Autoplay = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on and only runs when currentVerse is 47.
            if (Autoplay && ChapterElevenActivity.currentVerse == 47) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(view -> {
            // A tap is accepted when the network is validated or audio is already playing, so
            // pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first so the icon chosen below matches the new state; if
                // create returns null, the check below flips it back and returns.
                playing = !playing;
                // Check if the MediaPlayer is initialized
                if (mediaPlayer == null) {
                    // Initialize the MediaPlayer with the audio URL
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // A player left idle by completion must reload its source before it can start.
                    prepareMedia();
                }

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                // Update the total duration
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

                // Toggle play/pause
                if (mediaPlayer.isPlaying()) {
                    // The branch follows the player's real state, not the playing flag. Pausing
                    // removes the pending progress callback so the bar and label stop.
                    progressHandler.removeCallbacks(progressRunnable);
                    // Pause the MediaPlayer if it's currently playing
                    mediaPlayer.pause();
                } else {
                    // Start playing the audio
                    mediaPlayer.start();
                    // The loop must begin right after start(), because updateProgress reposts only
                    // while isPlaying is true.
                    updateProgress();
                }

                // Set a listener to reset the MediaPlayer when the audio ends
                if (mediaPlayer != null) {
                    // On completion, the shared selectedItem counter in MainActivity goes up by
                    // one before the player is reset.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });
                }
            } else {
                // The offline message follows the same language setting: 1 and 2 each choose their
                // own text, and anything else gets English.
                if (preferences.getInt("SelectLanguage", 1) == 1) {
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener((v, event) -> {
            // Seeking is skipped while the player is missing or idle after reset, since reading
            // the duration and seeking need a prepared player.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar sb = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                sb.post(() -> {
                    // Worked example: a duration of 12345 ms and progress 40 give 12345 / 100 =
                    // 123 by integer division, times 40 = 4920 ms.
                    int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);

                    // Update the current time view
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar still handle the touch and move its thumb.
            return false;
        });
        return rootView;
    }

    /**
     * Needs a non-null, prepared mediaPlayer, since start() runs before the null check. The
     * playing flag is flipped rather than set, so this expects it to be false on entry.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    public static void cancelVerseTimer() {
        if (verseTimer != null) {
            verseTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours appear only when above zero, and
     * seconds are padded to two digits but minutes are not. Example: 3725000 ms gives 1 hour, the
     * remainder 125000 gives 2 minutes, and 5000 gives 5 seconds, so the result is "1:2:05"; 65000
     * gives "1:05" and 0 gives "0:00".
     */
    public static String formatTime(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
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
     * The fragment's view must already exist, since the anchor layout is looked up inside
     * rootView.
     */
    public static void showSnackbar(VersePlayerFragment135 player, String message) {
        Snackbar.make(player.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Counts as connected only when the active network reports the validated capability. With no
     * active network the capabilities are null and the result is false; any exception, such as
     * from a null context, is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            isConnected = (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * The seek bar is zeroed after a successful prepare; setDataSource is accepted only in the Idle
     * state that reset() leaves the player in, and any failure is printed and swallowed, leaving
     * the player as it was.
     */
    public static void prepareMedia(){
        try {
            // Set data source to the URL
            mediaPlayer.setDataSource(audioUrl);
            // Prepare the MediaPlayer
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar is zeroed only on success, so a failed prepare leaves both playerIdle and
            // the bar unchanged.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used both for natural completion and from onPause. After reset() the player is Idle, so
     * playerIdle is set true and the next tap runs prepareMedia again; removing the callbacks
     * stops the progress loop.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset the MediaPlayer and seek bar when the audio is finished
        mp.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        // Reset the current time view
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Divides position by duration: for example, 3000 of 12000 ms gives 0.25 and progress 25,
        // and progressRunnable is then scheduled 150 ms later. When not playing nothing is posted,
        // which ends the loop.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            progressHandler.postDelayed(progressRunnable, 150);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelVerseTimer();
        // Only a playing player is reset here, so a paused one keeps its position. Unlike the
        // completion listener, this path does not advance selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
}
