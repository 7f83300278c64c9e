/*
 * Shows one verse as Sanskrit text plus a translation, with the language picked by the
 * SelectLanguage preference and the backdrop by the Background and IsNightMode preferences. It
 * also plays the verse's audio from a URL through a MediaPlayer. The player, the player views and
 * the scheduling objects sit in static fields, so the static methods can drive them. A timer,
 * autoPlay and cancelTimer also act on that shared state. Play and pause are driven by the button,
 * and updateProgress reposts progressRunnable every 150 ms while audio plays. Completion or
 * onPause calls resetPlayback, which marks the player idle so the next press calls prepareAudio
 * before start.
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
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment142 extends Fragment {

    /**
     * Shared by every instance and all static methods. It stays null until MediaPlayer.create
     * succeeds in the play handler. resetPlayback resets it but never nulls it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True once resetPlayback has reset the player, meaning it needs prepareAudio before it can
     * start again. Seek touches are ignored while it is true.
     */
    private static boolean playerIdle = false;

    /**
     * Posts progressRunnable. The no-argument constructor ties it to the looper of the thread that
     * first loads this class.
     */
    public static final Handler handler = new Handler();

    /**
     * The views are held statically so the static methods can update them. Each onCreateView
     * overwrites them with the new view's widgets.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;

    /**
     * Looked up only in portrait. In landscape it keeps whatever value it had before, possibly
     * null, which is why every use checks for null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * One progress tick. updateProgress reposts this runnable only while the player is playing, so
     * the loop ends by itself after a pause or completion.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public static String audioUrl;

    /**
     * Mirrors the button's play/pause state and is flipped on each press and by autoPlay. Whether
     * the player actually starts or pauses is decided by mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;

    /**
     * The app's private preferences, read for Background, IsNightMode, SelectLanguage and
     * IsAutoPlay.
     */
    public static SharedPreferences prefs;

    /**
     * Made only when no player exists yet; cancelTimer stops it.
     */
    public static CountDownTimer timer = null;

    public TextView englishText, sanskritText;

    public ConstraintLayout playVerseLayout, chaptersLayout;

    public View rootView;

    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When MainActivity's isTodayVerse flag is set, its chapter list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // The orientation is read before the lookups because playTextView is fetched only in
        // portrait.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Background defaults to 1, and any value
        // other than 1 to 3 falls through to back_4.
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
        // Progress is kept in percent, 0 to 100, which both updateProgress and the seek math rely
        // on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterNine%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // A value of 1 or 2 selects the Devanagari texts, and any other value selects the
        // transliteration with English. Landscape puts both half-lines on one line, while portrait
        // splits them with a newline.
        int anInt = prefs.getInt("SelectLanguage", 1);
        if (anInt == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("न च मत्स्थानि भूतानि पश्य मे योगमैश्वरम् | भूतभृन्न च भूतस्थो ममात्मा भूतभावन: ||५||");
            } else {
                sanskritText.setText("न च मत्स्थानि भूतानि पश्य मे योगमैश्वरम् |\nभूतभृन्न च भूतस्थो ममात्मा भूतभावन: ||५||");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("इस श्लोक को सुनें");
            }
            englishText.setText("फिर भी सभी निर्मित पदार्थ मुझमें स्थित नहीं हैं। मेरा ये योग ऐश्वर्य  देखों ! यद्यपि मैं सभी जीवों का पालनपोषण करने वाला और सर्वव्यापी हूं, लेकिन मैं इस व्यक्त रचना का हिस्सा नहीं हूं। मैं स्वयं सारी सृष्टि का मूल हूँ।");
        } else if (anInt == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("न च मत्स्थानि भूतानि पश्य मे योगमैश्वरम् | भूतभृन्न च भूतस्थो ममात्मा भूतभावन: ||५||");
            } else {
                sanskritText.setText("न च मत्स्थानि भूतानि पश्य मे योगमैश्वरम् |\nभूतभृन्न च भूतस्थो ममात्मा भूतभावन: ||५||");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("हा श्लोक ऐका");
            }
            englishText.setText("तरीही सर्व सृष्ट पदार्थ माझ्यामध्ये स्थित नाहीत. माझे हे योग ऐश्वर्य पहा ! जरी सर्व जीवांचा पालनपोषणकर्ता आणि सर्वव्यापी मी आहे तरीसुद्धा मी या व्यक्त सृष्टीचा अंश नाही. मी स्वतःच सर्व सृष्टीचे उगमस्थान आहे.  ");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("na cha mat-sthāni bhūtāni paśhya me yogam aiśhwaram bhūta-bhṛin na cha bhūta-stho mamātmā bhūta-bhāvanaḥ");
            } else {
                sanskritText.setText("na cha mat-sthāni bhūtāni paśhya me yogam aiśhwaram\nbhūta-bhṛin na cha bhūta-stho mamātmā bhūta-bhāvanaḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishText.setText("And yet, the living beings do not abide in Me. Behold the mystery of My divine energy! Although I am the Creator and Sustainer of all living beings, I am not influenced by them or by material nature.");
        }
        // With no player yet, a ChapterNineAutoPlay5Timer is built from this fragment, 2000 and
        // 500, and started.
        if (mediaPlayer == null) {
            timer = new ChapterNineAutoPlay5Timer(this, 2000, 500);
            timer.start();
        }
        // An existing player gets the data source and is prepared again before its duration is
        // shown. It plays at once only if IsAutoPlay (default true) holds and
        // ChapterNineActivity.currentPage is 5.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterNineActivity.currentPage == 5) {
                    autoPlay();
                }
            }
        }
        // Setup the play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes ahead with a validated network, or when the player is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first; if no player can be made below, it is flipped back, so the
                    // button state stays the same.
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns an already prepared player, or null if loading
                    // fails.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing also removes any pending tick so the seek bar stops moving. Starting
                    // calls updateProgress to schedule the first tick.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each press. On completion it advances
                        // MainActivity.selectedItem and returns the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    // Offline message in the selected language, shown as a Snackbar.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment142.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment142.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment142.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Setup the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeks only on a prepared player; an idle, reset player is left alone.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar bar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    bar.post(new Runnable() {
                        // Maps the percent back to milliseconds with integer division. For
                        // example, with a duration of 245000, 245000 / 100 = 2450, and progress 40
                        // gives 98000, shown as "1:38".
                        @Override
                        public void run() {
                            // Calculate the new position in milliseconds
                            int newPosition = bar.getProgress() * (mediaPlayer.getDuration() / 100);
                            // Update the MediaPlayer's position
                            mediaPlayer.seekTo(newPosition);
                            // Update the current time text
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still
                // moves.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, as it is after prepareAudio in
     * onCreateView. It flips isPlaying, so a false value becomes true, matching the pause icon set
     * here.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer has been made.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero, and minutes are not zero-padded. For example, 3725000 gives
     * hours 1, minutes 125000 / 60000 = 2 and seconds 5000 / 1000 = 5, so the result is "1:2:05".
     * 98000 gives "1:38".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        StringBuilder result = new StringBuilder();
        if (hours > 0) {
            result.append(hours + ":");
        }
        result.append(minutes + ":" + ((seconds < 10 ? "0" : "") + seconds));
        return result.toString();
    }

    /**
     * Progress goes to 0 last. Failures from setDataSource or prepare are only printed, so the
     * caller goes on with the player as it is.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // playerIdle is cleared only after prepare succeeds. If either call throws, it stays
            // true, so the next play press tries prepareAudio again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * The float division keeps the fraction. For example, 98000 / 245000 = 0.4, times 100 gives
     * 40. The next tick is posted 150 ms later only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) ((mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * True only when the active network reports the VALIDATED capability. No active network gives
     * null capabilities, and any exception, such as a null context, is printed, so both yield
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                hasInternet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternet;
    }

    /**
     * Anchors the Snackbar to chaptersFragmentLayout inside the given fragment's rootView, so
     * onCreateView must already have run.
     */
    public static void showMessage(ChapterVersesFragment142 verses, String message) {
        Snackbar.make(verses.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

}
