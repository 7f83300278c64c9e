/*
 * Builds the screen for one verse of chapter sixteen, number 18 by the audio path and the
 * currentVerse check, and drives its streamed audio. onCreateView picks the background from
 * preferences, fills the verse and translation by language and orientation, and then either starts
 * a 2000 ms auto-play countdown when no player exists or prepares the surviving player and may
 * play at once. The play button, the seek bar, the countdown and the static helpers all share the
 * static player and views. After onPlaybackCompleted resets the player, it is marked idle, and
 * prepareAudio must run before it can play again.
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

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows one verse in the selected language and plays its audio. The player, the shared views and
 * the playback state are static, so the timer and the static helpers reach them, and each new
 * instance rebinds them in onCreateView.
 */
public class ChapterVersesFragment187 extends Fragment {

    /**
     * These static views are rebound by each onCreateView, so the static helpers and the timer act
     * on whichever instance was created last.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    /**
     * Despite its name, this view holds the translation in the selected language, not only
     * English.
     */
    public TextView sanskritTextView, englishTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackCompleted has reset the player; the play button then reloads the source
     * through prepareAudio, which sets it back to false, and the seek listener ignores touches
     * meanwhile.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Carries the repeating progressUpdater; removeCallbacks on pause, completion and onPause ends
     * the loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable 150 ms later only while the
     * player is playing, so the loop stops by itself when playback ends.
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
     * Mirrors whether the UI shows the pause state; it is toggled, not set, by the button and
     * playVerse, and forced false on completion.
     */
    public static boolean isPlayingVerse = false;
    public static String audioUrl;
    /**
     * Set only when onCreateView finds no player; it stays referenced after finishing, so
     * cancelAutoPlayTimer may cancel an already finished timer.
     */
    public static CountDownTimer autoPlayTimer = null;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout, chaptersFragmentLayout;
    public View rootView;
    public int orientation;

    /**
     * The message is anchored through the fragment's rootView, so it needs onCreateView to have
     * run.
     */
    public static void showSnackbar(ChapterVersesFragment187 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // A shared marker in MainActivity for which fragment is showing; other code outside this
        // class reads it.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the chapter list is hidden, not removed, so it keeps its layout
        // space.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // Check the current orientation
        orientation = getResources().getConfiguration().orientation;

        // The play hint text only exists outside the landscape layout
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The same preferences file is reused by the static helpers and the click listener through
        // the static field.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background choice defaults to 1; any value other than 1, 2 or 3 falls through to the
        // fourth background, and night mode overrides all of them.
        int selectedBackgroundPosition = preferences.getInt("Background", 1);

        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if (isNightMode) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBackgroundPosition == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackgroundPosition == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackgroundPosition == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage: updateProgress writes 0 to 100 and the seek listener
        // reads it back on the same scale.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterSixteen%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // messages; every other value shows the transliteration and English.
        int languageValue = preferences.getInt("SelectLanguage", 1);
        if (languageValue == 1 || languageValue == 2) {
            // Landscape puts the verse on one line, portrait breaks it after the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("अहङ्कारं बलं दर्पं कामं क्रोधं च संश्रिता: | मामात्मपरदेहेषु प्रद्विषन्तोऽभ्यसूयका: ||१८||");
            } else {
                sanskritTextView.setText("अहङ्कारं बलं दर्पं कामं क्रोधं च संश्रिता: |\nमामात्मपरदेहेषु प्रद्विषन्तोऽभ्यसूयका: ||१८||");
            }
            if (languageValue == 1) {
                // playTextView is only looked up outside landscape, so each write to it is guarded
                // the same way.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("झूठा अहंकार, बल, अभिमान, काम, और क्रोध से बहकने वाले राक्षसी लोग अपने स्वयं के शरीर और दूसरों के शरीर में निवास करने वाले देवताओं से घृणा करते हैं और सच्चे धर्म की निंदा करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("मिथ्या अहंकार, बल, गर्व, काम आणि क्रोध यामुळे मोहित झालेले आसुरी लोक, आपल्या देहामध्ये आणि इतरांच्या देहामध्ये स्थित असणाऱ्या भगवंतांचा द्वेष करतात आणि खऱ्या धर्माची निंदा करतात. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("ahankāraṁ balaṁ darpaṁ kāmaṁ krodhaṁ cha sanśhritāḥ mām ātma-para-deheṣhu pradviṣhanto ’bhyasūyakāḥ");
            } else {
                sanskritTextView.setText("ahankāraṁ balaṁ darpaṁ kāmaṁ krodhaṁ cha sanśhritāḥ\nmām ātma-para-deheṣhu pradviṣhanto ’bhyasūyakāḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("Blinded by egotism, strength, arrogance, desire, and anger, the demonic abuse my presence within their own body and in the bodies of others.");
        }

        // Without a player yet, wait briefly before creating it and auto-playing
        if (mediaPlayer == null) {
            // The countdown runs 2000 ms with 500 ms ticks, and onPause cancels it through
            // cancelAutoPlayTimer.
            autoPlayTimer = new AutoPlayTimerSixteenVerse18(this, 2000, 500);
            autoPlayTimer.start();
        }

        // A player left from an earlier instance skips the countdown: it is prepared, its duration
        // shown, and it plays at once when auto-play is on and verse 18 is current.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            boolean isCurrentVerse = ChapterSixteenActivity.currentVerse == 18;

            if (isAutoPlay && isCurrentVerse) {
                playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The audio is streamed from audioUrl, so the toggle happens only on a validated
                // network or to pause a playing verse. Otherwise a message is shown in the selected
                // language.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before the player exists; if creation fails, the next check
                    // flips it back so the UI state stays unchanged.
                    isPlayingVerse = !isPlayingVerse;

                    // A missing player is created fresh; an existing one reset by
                    // onPlaybackCompleted needs its source reloaded instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlayingVerse = !isPlayingVerse;
                        return;
                    }
                    // Duration is refreshed here because a newly created or reloaded player may
                    // differ from what the view showed.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and hint follow the flag, while the actual start or pause below
                    // follows the player's own state.
                    if (isPlayingVerse) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing first removes the pending progress callback so the seek bar freezes
                    // at the paused position.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set on every press; on completion it advances
                        // MainActivity.selectedItem and then resets the player and UI through
                        // onPlaybackCompleted.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline and not playing, only a message in the selected language is shown
                    // and no state changes.
                    int languageValue = preferences.getInt("SelectLanguage", 1);
                    if (languageValue == 1)
                        showSnackbar(ChapterVersesFragment187.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (languageValue == 2)
                        showSnackbar(ChapterVersesFragment187.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment187.this, "Please Connect to Internet..");

                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An idle, reset player has no source, so seeking is skipped until the source is
                // reloaded.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: for a 125050 ms track at progress 40,
                            // 125050 / 100 is 1250, giving a seek to 50000 ms, with the remainder
                            // dropped.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb still moves
                // and the posted seek reads the new progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the pending countdown stops it from starting audio after the user leaves; a
        // playing player is reset, so the next play reloads the source.
        cancelAutoPlayTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    /**
     * Callers check that mediaPlayer is not null before calling; the flag is toggled here, so
     * calling this while already playing would leave it false.
     */
    public static void playVerse() {
        isPlayingVerse = !isPlayingVerse;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // The completion listener is reinstalled on each start, matching the one the play button
        // sets.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * For 65000 ms: hours 0, minutes 1, seconds 5; the hours part is an empty string when zero and
     * seconds below 10 get a "0" prefix before being joined by AppUtils.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String hoursStr = hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "";
        String secondsStr = AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds);

        return AppUtils.concat(hoursStr, minutes, ":", secondsStr);
    }

    /**
     * Meant for a player that onPlaybackCompleted has reset to idle; the seek bar is reset only
     * when prepare succeeds.
     */
    public static void prepareAudio() {
        try {
            // setDataSource and a blocking prepare precede the seek bar reset. Any failure is only
            // logged, and the player stays in whatever state it reached.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used both when a track ends and from onPause, so leaving the screen returns the player and
     * UI to their stopped state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset drops the data source, which is why playerIdle is set and prepareAudio must run
        // before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlayingVerse = false; // Set the flag to false
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time text is set directly to the zero value rather than through formatTime.
        currentTimeView.setText("0:00");
    }

    /**
     * Called right after start; if the player is not yet playing, no update is posted and the loop
     * never begins.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // Casting to float avoids integer division: at 30000 ms of 120000 ms the ratio is
            // 0.25, giving progress 25 instead of 0.
            int progress = (int) (((float) currentPosition / duration) * 100);

            playSeekBar.setProgress(progress);

            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network has the validated capability; no active network
     * gives null capabilities, and any exception is logged and yields false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

}
