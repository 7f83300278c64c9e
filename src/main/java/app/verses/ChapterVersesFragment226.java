/*
 * Shows one verse in the language chosen in stored settings, themes the screen from stored
 * preferences, and plays the verse's audio from a fixed URL with a seek bar and time labels. The
 * player, the playback views, the flags and the progress handler are static so the static playback
 * methods can use them, and each onCreateView rebinds the views to the new layout. A play click
 * checks the network, creates or re-prepares the player, then starts or pauses it. While audio
 * plays, updateProgress and progressRunnable repost each other every 150 ms to move the bar and
 * the clock. When playback completes, or onPause finds audio playing, onPlaybackComplete resets
 * the player and sets playerIdle, so the next start must call prepareAudio first.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class ChapterVersesFragment226 extends Fragment {

    public TextView sanskritVerseView, englishVerseView;

    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;

    /**
     * These views are static so the static playback methods can reach them. Each call to onCreateView rebinds
     * them to the newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackComplete resets the player and back to false by a successful
     * prepareAudio. While it is true, a play click reloads the source first and seek-bar touches
     * are ignored.
     */
    private static boolean playerIdle = false;
    public int orientation;
    /**
     * Assigned on each onCreateView and read both by MediaPlayer.create and by setDataSource in
     * prepareAudio.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;


    /**
     * Carries the progress loop, and removeCallbacks on it is how a pause or a completion stops
     * that loop.
     */
    public static final Handler progressHandler = new Handler();

    /**
     * updateProgress reposts this runnable only while the player is playing, so the loop ends by
     * itself once playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));

        }
    };

    /**
     * Tracks the play/pause icon state, not the player's own state. It is flipped on clicks and in
     * playVerse, and cleared by pausePlayback and onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;


    public View rootView;

    // Shows a short Snackbar on the fragment's layout
    public static void showMessage(ChapterVersesFragment226 fragment, String message) {
        // Needs rootView, so this works only after onCreateView has inflated the layout.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);


        orientation = getResources().getConfiguration().orientation;
        // In landscape this field is not rebound, so every later use first checks orientation or
        // null.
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
        // Background values 1 to 3 pick matching backgrounds and player colours, and any other
        // value falls to the fourth. Night mode overrides all of them.
        int backgroundImage = preferences.getInt("Background", 1);
        boolean isNightModeActive = preferences.getBoolean("IsNightMode", false);
        if(isNightModeActive){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        }else{
            if (backgroundImage == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundImage == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundImage == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }

        }

        // The bar is a 0–100 percentage, which both updateProgress and the seek touch handler rely
        // on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterTwo%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";



        orientation = getResources().getConfiguration().orientation;


        // Values 1 and 2 both show the Devanagari verse and differ only in the explanation and the
        // play label. Any other value shows the transliteration with English. Landscape gets the
        // verse on one line, and portrait splits it into four lines with newlines.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage != 1 && selectedLanguage != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("kārpaṇya-doṣhopahata-svabhāvaḥ pṛichchhāmi tvāṁ dharma-sammūḍha-chetāḥ yach-chhreyaḥ syānniśhchitaṁ brūhi tanme śhiṣhyaste ’haṁ śhādhi māṁ tvāṁ prapannam");
            } else {
                sanskritVerseView.setText("kārpaṇya-doṣhopahata-svabhāvaḥ\npṛichchhāmi tvāṁ dharma-sammūḍha-chetāḥ\nyach-chhreyaḥ syānniśhchitaṁ brūhi tanme\nśhiṣhyaste ’haṁ śhādhi māṁ tvāṁ prapannam");
            }
            englishVerseView.setText("I am confused about my duty, and am besieged with anxiety and faintheartedness. I am your disciple, and am surrendered to you. Please instruct me for certain what is best for me.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("कार्पण्यदोषोपहतस्वभाव: पृच्छामि त्वां धर्मसम्मूढचेता: | यच्छ्रेय: स्यान्निश्चितं ब्रूहि तन्मे शिष्यस्तेऽहं शाधि मां त्वां प्रपन्नम् ||७||");
            } else {
                sanskritVerseView.setText("कार्पण्यदोषोपहतस्वभाव:\nपृच्छामि त्वां धर्मसम्मूढचेता: |\nयच्छ्रेय: स्यान्निश्चितं ब्रूहि तन्मे\nशिष्यस्तेऽहं शाधि मां त्वां प्रपन्नम् ||७||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("मेरी कमजोरी के कारण, मैं अपने कर्तव्य के बारे में उलझन में हूं और मेरे मन की शांति नष्ट हो गई है। मैं आपसे पूछ रहा हूं कि ऐसी स्थिति में मेरे लिए सबसे अच्छी बात क्या है। मैं आपका शिष्य हूं और आप को समर्पण करता हूं। कृपया मुझे उपदेश दें।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("माझ्या दुर्बलतेमुळे मी माझ्या कर्तव्याबद्दल गोंधळून गेलो आहे आणि माझी मनः शांती नष्ट झाली आहे. अशा स्थितीत माझ्यासाठी निश्चितपणे सर्वात श्रेयस्कर  काय आहे याबद्दल मी तुम्हाला विचारीत आहे . मी तुमचा शिष्य आहे आणि तुम्हाला शरण आलो आहे. कृपा करून मला उपदेश करा.");
            }
        }


        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and kept in the
        // static field so cancelTimer and onPause can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlayTimer7(this, 2000, 500);
            countDownTimer.start();
        }


        // A player left over from an earlier screen is loaded with this verse's URL. It plays
        // straight away only if IsAutoPlay (default true) is set and the activity's current verse
        // is 7.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlayEnabled = preferences.getBoolean("IsAutoPlay", true);
            if(isAutoPlayEnabled && ChapterTwoActivity.currentVerse == 7){
                playVerse();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click also goes through while offline if audio is already playing, so the user
                // can still pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped before the player is known to exist. If
                    // MediaPlayer.create returns null, the flip is undone below and nothing else
                    // changes.
                    isPlaying = !isPlaying;
                    if (ChapterVersesFragment226.mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(ChapterVersesFragment226.this.getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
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

                    // The choice between pause and start follows the player's real state. Pausing
                    // also drops the pending progress update so the bar stops at once.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter goes up by one, and then
                        // the player and controls are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);

                            }
                        });
                    }

                } else {
                    // The offline message follows the same language codes as the verse text, with
                    // 1 and 2 picking the Devanagari messages.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguage == 1){
                        showMessage(ChapterVersesFragment226.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if(selectedLanguage == 2){
                        showMessage(ChapterVersesFragment226.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showMessage(ChapterVersesFragment226.this, "Please Connect to Internet..");
                    }
                }
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a loaded player, so touches are ignored when there is no player or
                // it has just been reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Division happens first in integer math. For example, 125,000 ms /
                            // 100 gives 1250, and at progress 40 the seek goes to 50,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb.
                return false;
            }
        });


        return rootView;

    }



    /**
     * Expects mediaPlayer to be non-null and prepared. It starts playback, shows the pause icon,
     * begins the progress loop and attaches the same completion handling as the play button.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();

        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);

                }
            });
        }
    }

    /**
     * Restarts only when a player exists and is not already playing. It reloads the
     * source, rewinds, then plays.
     */
    public static void restartPlaybackIfVisible(boolean isVisible) {
        // Reloading the source comes first because a player that finished or was paused by onPause
        // has been reset to idle.
        if (isVisible) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer and resetting any playing audio stops sound once the fragment is no
        // longer in front. The next play then re-prepares the player.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel(); // Cancel the auto-play timer
        }
    }

    /**
     * Does nothing unless audio is playing. The progress loop stops on its own, because
     * updateProgress no longer reposts once the player is paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Turns milliseconds into h:m:ss, or m:ss under an hour, padding only the seconds. For
     * example, 3,725,000 ms gives 1 h, 2 min and 5 s, so "1:2:05", and 95,000 ms gives "1:35".
     */
    public static String formatTime(long time) {
        int hours = (int) (time / (1000 * 60 * 60));
        int minutes = (int) ((time % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (time % (1000 * 60) / 1000);

        StringBuilder stringBuilder = new StringBuilder();
        if (hours > 0) {
            stringBuilder.append(hours).append(":");
        }
        stringBuilder.append(minutes)
                .append(":")
                .append(((seconds < 10) ? "0" : "") + seconds);
        return stringBuilder.toString();
    }

    /**
     * Loads audioUrl and prepares the player synchronously, which blocks the calling thread until
     * it is ready. Any exception is printed and swallowed, leaving playerIdle and the bar
     * unchanged.
     */
    public static void prepareAudio() {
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
        // Reset the player and the playback controls
        mp.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Each call sets the bar and schedules progressRunnable 150 ms later, which calls back
        // here. The loop stops once the player is no longer playing.
        if (mediaPlayer.isPlaying()) {
            // Cast to float before dividing so the ratio isn't truncated to 0. For example, 30,000
            // ms into 120,000 ms gives 0.25, shown as 25 on the 0–100 bar set up in onCreateView.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            progressHandler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Reports true only when the active network has a validated connection. No active network,
     * null capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetwork = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                isNetwork = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetwork;
    }
}
