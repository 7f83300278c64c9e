/*
 * Shows one verse with its translation, themes the screen from saved preferences, and streams the
 * verse audio through one MediaPlayer that all instances share through static fields. onCreateView
 * binds the views into static fields, fills the texts, and either starts an auto-play timer (no
 * player yet) or reloads the existing player. The play button, the seek bar and the 150 ms
 * progress loop (updateProgress and progressRunnable) all drive that player. onPlaybackComplete
 * resets it and sets playerIdle, so the next play first calls prepareAudio to load the source
 * again.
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
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment99 extends Fragment {
    public TextView sanskritTextView, englishTextView;
    /**
     * These views are static and are overwritten by each onCreateView, so the static methods
     * always act on the most recently created view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, playTextView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences prefs;
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackComplete has reset the player and back to false after
     * prepareAudio succeeds; it blocks seeking and triggers re-preparation before the next play.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress, which posts this runnable again every 150 ms while audio
     * plays; removing it from the handler ends the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update the current time TextView
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static boolean isPlaying = false;

    public static CountDownTimer countDownTimer = null;

    /**
     * Anchors the message to the chaptersFragmentLayout inside rootView, so it only works after
     * onCreateView has set rootView.
     */
    public static void showSnackbar(ChapterVersesFragment99 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When today's verse is being shown, MainActivity's chapters list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is only looked up in portrait, and each later use checks the orientation or
        // null first.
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
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over everything else; otherwise background 1 to 3 picks the matching
        // drawable and player colour, and any other stored value falls back to set 4.
        int background = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100; updateProgress and the seek code both
        // scale by 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F16.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse with their own translation and play label; any
        // other value shows the transliteration with English. Landscape puts the verse on one
        // line, and portrait breaks it with a newline after the first half.
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("चतुर्विधा भजन्ते मां जना: सुकृतिनोऽर्जुन | आर्तो जिज्ञासुरर्थार्थी ज्ञानी च भरतर्षभ ||१६||");
            } else {
                sanskritTextView.setText("चतुर्विधा भजन्ते मां जना: सुकृतिनोऽर्जुन |\nआर्तो जिज्ञासुरर्थार्थी ज्ञानी च भरतर्षभ ||१६||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("हे भरतश्रेष्ठ अर्जुन! मेरी भक्ति करने वाली चार प्रकार की पवित्र आत्माएँ हैं- व्यथित, अर्थार्थी, जिज्ञासु और ज्ञानी।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("हे भरतश्रेष्ठ अर्जुना ! चार प्रकारचे पुण्यात्मा माझी भक्ती करीत असतात- आर्त, अर्थार्थी, जिज्ञासू आणि ज्ञानी.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("chatur-vidhā bhajante māṁ janāḥ sukṛitino ’rjuna ārto jijñāsur arthārthī jñānī cha bharatarṣhabha");
            } else {
                sanskritTextView.setText("chatur-vidhā bhajante māṁ janāḥ sukṛitino ’rjuna\nārto jijñāsur arthārthī jñānī cha bharatarṣhabha");
            }
            englishTextView.setText("O best amongst the Bharatas, four kinds of pious people engage in my devotion—the distressed, the seekers after knowledge, the seekers of worldly possessions, and those who are situated in knowledge.");
        }
        // With no player yet, a ChapterSevenVerse16AutoPlayTimer runs for 2000 ms with 500 ms ticks.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse16AutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left by an earlier view is reused: this verse's audio is loaded into it and its
        // length shown, and it starts at once when auto-play is on (the default) and
        // ChapterSevenActivity.currentPage is 16.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 16) {
                playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second test lets the user pause audio that is already playing even with no
                // network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when it cannot open the source, so the
                    // toggle is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start is chosen from the player's real state, not from the
                    // isPlaying flag that was just flipped.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is registered again on every click; on completion it advances
                    // MainActivity.selectedItem and then resets the player and the controls.
                    if (mediaPlayer != null) {
                        // If mediaPlayer is not null, set the OnCompletionListener
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Same language codes as above: 1 and 2 get their own offline message,
                    // anything else gets English.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment99.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment99.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment99.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seek mediaPlayer to the position chosen on the seekbar
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scales the percentage to milliseconds with integer division: a
                            // 125,000 ms track at progress 40 gives 125000 / 100 = 1250, then 1250
                            // * 40 = 50,000 ms.
                            int seekTo = mediaPlayer.getDuration() / 100 * sb.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Stops any pending auto-play. If audio is playing, it is reset so it stops when the
        // fragment leaves the screen.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Requires mediaPlayer to be non-null and prepared, because start is called before the null
     * check. It flips isPlaying and sets the pause icon just as a play click does.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // If mediaPlayer is not null, set the OnCompletionListener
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
     * Does nothing when no timer was created; the field keeps its reference after cancel.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Method to format time in milliseconds to M:SS or H:M:SS
    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5, so
        // "1:2:05". Minutes are never zero-padded, and the hours part is left out when it is 0.
        int hours = (int) (milliseconds / 3600000L);
        long remainder = milliseconds % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    // Method to prepare audio
    public static void prepareAudio() {
        // prepare is the synchronous MediaPlayer call, so it blocks until the stream is ready. Any
        // failure is printed and swallowed, which leaves playerIdle and the seek bar unchanged.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Function to handle completion of playback
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state and drops the loaded source, which is why
        // playerIdle is set and a later play goes through prepareAudio.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Method to update the progress of SeekBar and current time display
    public static void updateProgress() {
        // Runs once per 150 ms tick and stops reposting as soon as the player is paused or
        // finished. Example: position 30,000 of 120,000 ms gives 0.25 and progress 25.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int intProgress = (int) (progress * 100);
            seekBar.setProgress(intProgress);
            // Continue updating progress
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * True only when the active network reports validated internet access; a missing network,
     * missing capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
