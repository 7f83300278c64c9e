/*
 * Shows verse 25 of chapter seventeen, with a translation chosen by the SelectLanguage preference,
 * and colours the screen from saved preferences. It also runs a streamed audio player with a
 * play/pause button, a 0–100 seek bar and two time labels. The player, views and flags are static,
 * so the static helpers and callers outside the instance reach the same objects. When no player
 * exists yet, the view starts SeventeenVerseTwentyFiveTimer instead of building one. While audio
 * plays, updateProgress and runnable post each other every 150 ms; completion or onPause resets
 * the player and sets playerIdle, so the next play reloads the source through prepareAudio.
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

import app.util.Helpers;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSeventeenVersesFragment extends Fragment {
    public View rootView;
    /**
     * Static and reassigned in each onCreateView; the theme, language, autoplay and
     * offline-message choices all read from it.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Null until a player is created; being static, it outlives the view, so a recreated view
     * reuses it instead of starting the timer.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it with no data source.
     * While true, a tap must call prepareAudio before start, and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Runs 150 ms after updateProgress posts it, and calls updateProgress again first, so the loop
     * continues only while the player reports it is playing. It ends once playback stops or
     * removeCallbacks clears the pending post.
     */
    public static final Runnable runnable = new Runnable() {
        public void run() {
            updateProgress();
            long playerTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(playerTime));
        }
    };
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Tracks which icon the button shows and is flipped by taps and autoPlay; it is not read back
     * from the player.
     */
    public static boolean isPlaying = false;
    public int orientation;

    public static String audioUrl;
    public ConstraintLayout chaptersFragmentLayout;
    public ConstraintLayout playVerseLayout;

    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait; in landscape the static keeps its earlier
        // value, which is why later uses check orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        // color changes :

        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the Background choice; values 1–3 pick the matching drawable and
        // player colour, and any other value falls to the fourth pair.
        int pos = sharedPreferences.getInt("Background", 1);
        if (sharedPreferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (pos == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (pos == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (pos == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent: updateProgress writes position as a share of 100, and the seek
        // handler maps progress back through duration / 100.
        playSeekBar.setMax(100);
        // Static so prepareAudio, the click handler and code outside this instance read the same
        // address; it is set before the timer below can start.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F25.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and play
        // label; any other value shows the transliteration with English. Landscape puts the verse
        // on one line, portrait breaks it with a newline.
        int lang = sharedPreferences.getInt("SelectLanguage", 1);
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("तदित्यनभिसन्धाय फलं यज्ञतप:क्रिया: | " +
                        "दानक्रियाश्च विविधा: क्रियन्ते मोक्षकाङ्क्षिभि: ||२५||");
            } else {
                sanskritVerseText.setText("तदित्यनभिसन्धाय फलं यज्ञतप:क्रिया: |\n" +
                        "दानक्रियाश्च विविधा: क्रियन्ते मोक्षकाङ्क्षिभि: ||२५||");
            }
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("फल की इच्छा किए बिना, मनुष्य को, तत् शब्द के माध्यम से यज्ञ, तप और " +
                        "दान आदि विभिन्न क्रियाएं करनी चाहिए। इन दिव्य क्रियाओं का उद्देश्य भौतिक उलझनों से मुक्त होना है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("फळाची इच्छा न करता मनुष्याने 'तत्' शब्दाद्वारे यज्ञ, तप आणि दान इत्यादी " +
                        "विविध क्रिया कराव्यात. भौतिक जंजाळातून मुक्त होणे हाच या दिव्य क्रियांचा उद्देश आहे. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("tad ity anabhisandhāya phalaṁ yajña-tapaḥ-kriyāḥ " +
                        "dāna-kriyāśh cha vividhāḥ kriyante mokṣha-kāṅkṣhibhiḥ");
            } else {
                sanskritVerseText.setText("tad ity anabhisandhāya phalaṁ yajña-tapaḥ-kriyāḥ\n" +
                        "dāna-kriyāśh cha vividhāḥ kriyante mokṣha-kāṅkṣhibhiḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("Persons who do not desire fruitive rewards, but seek to be free " +
                    "from material entanglements, utter the word “Tat” along with acts of austerity, " +
                    "sacrifice, and charity.");
        }

        // With no player yet, the verse text and controls are already shown, and a 2000 ms timer
        // with 500 ms ticks is started for this fragment.
        if (mediaPlayer == null) {
            countDownTimer = new SeventeenVerseTwentyFiveTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player kept from an earlier view goes through prepareAudio, which catches and prints
        // any exception itself. The duration label is then refreshed, and autoplay needs both the
        // preference (default true) and ChapterSeventeenActivity.currentVerse equal to 25.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration())); // Updating total duration view

            // Checking if auto play condition is true:
            if (sharedPreferences.getBoolean("IsAutoPlay", true) &&
                    ChapterSeventeenActivity.currentVerse == 25) {
                autoPlay();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline with nothing playing, a tap changes nothing and only shows the
                // message in the selected language.
                if (isInternetConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first; if the player still cannot be created,
                    // MediaPlayer.create returns null and the flip is undone before returning, so
                    // the icon state stays unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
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
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The choice follows the player's real state rather than isPlaying. Pausing
                    // removes the pending runnable to stop the progress loop, and starting calls
                    // updateProgress to begin it again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(runnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap. On completion it advances
                        // MainActivity.selectedItem and then resets player and controls through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);

                            }
                        });
                    }

                } else {
                    // Language 1 gets the Hindi message, 2 the Marathi one, and any other value
                    // English; the same default of 1 is used as for the verse text.
                    int selectedLanguage = sharedPreferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterSeventeenVersesFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterSeventeenVersesFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterSeventeenVersesFragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // moves even when no seek is done.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer maths: a 180000 ms track gives 1800 ms per step, so progress
                            // 40 seeks to 72000 ms. A 12345 ms track gives 123 per step, so
                            // progress 100 lands at 12300, a little before the end.
                            int playTimeToSeekBar = mediaPlayer.getDuration() / 100;
                            int seekTo = playTimeToSeekBar * seekBar.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    public static void showMessage(ChapterSeventeenVersesFragment fragment, String msg) {
        // Sends the fragment's root view, the layout id, the text and Snackbar.LENGTH_SHORT on to
        // Helpers.showMessage.
        Helpers.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop the timer
        cancelTimer();
        // Only a playing player is reset here; a paused one keeps its source and position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer); // This ensures playback is stopped and UI reset
        }
    }

    /**
     * Needs a created, prepared mediaPlayer, since start is called before any null check.
     * isPlaying is flipped rather than set, so it ends up true only if it was false before.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    // Method to cancel the timer
    public static void cancelTimer() {
        // The static reference stays set after cancel; a new view replaces it only when it starts
        // another timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 3725000 ms gives 1 hour, 2 minutes, 5 seconds and returns "1:2:05"; 65000 ms
     * returns "1:05". Only seconds are zero-padded, and the hours part appears only when it is
     * above zero.
     */
    public static String formatTime(long millis) {
        StringBuilder buf = new StringBuilder();
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        if (hours > 0) {
            buf.append(hours).append(":");
        }
        buf.append(minutes).append(":").append((seconds < 10 ? "0" : "")).append(seconds);
        return buf.toString();
    }

    /**
     * prepare() is synchronous, so this blocks the calling thread while the remote source loads.
     * On any exception the trace is printed and playerIdle and the bar are left unchanged.
     */
    public static void prepareAudio() {
        try {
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
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(runnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps small ratios from becoming 0: position 30000 of 120000 gives 0.25 × 100
     * = 25. If the player is not playing, nothing is posted and the progress loop stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration())
                    * 100));
            handler.postDelayed(runnable, 150);
        }
    }

    /**
     * Counts the network as online only when the active network is validated, so a connected
     * network without working internet reads as offline. Any exception, such as a null context,
     * also returns false.
     */
    public boolean isInternetConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
