/*
 * Shows one verse as Sanskrit text (Devanagari, or transliterated when English is chosen) with a
 * Hindi, Marathi or English rendering, themes the screen from shared preferences, and plays the
 * verse audio from a remote URL. The player, the playing and playerIdle flags, and the bound views
 * are static, so every instance and every static helper shares them; the static helpers
 * dereference those views and need onCreateView to have bound them first. A button click creates
 * or re-prepares the player and then starts or pauses it. While audio plays, updateProgress and
 * progressUpdater keep rescheduling each other every 150 ms. Completion or onPause goes through
 * onPlaybackComplete, which resets the player, marks it idle and restores the idle UI.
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
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.shared.CommonHelpers;

public class VersePlayerFragment26 extends Fragment {

    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    public TextView sanskritText, englishText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer player;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it without a data source;
     * while true, the click handler re-prepares it and the seek listener ignores touches. It
     * starts false because a player from MediaPlayer.create is already prepared.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, durationText;
    public int orientation;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences prefs;

    /**
     * The no-argument constructor ties this handler to the looper of whichever thread first
     * initialises the class. progressUpdater is posted and removed only through this one instance.
     */
    public static final Handler handler = new Handler();

    /**
     * Each run calls updateProgress, which reposts this runnable only while the player is playing,
     * so the loop ends by itself once playback stops. It reads player, so it must only be posted
     * while player is non-null.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            final long _position = player.getCurrentPosition();
            currentTimeText.setText(formatTime(_position));
        }
    };
    /**
     * Flipped on each accepted click and by startPlayback, and cleared by onPlaybackComplete; it
     * chooses between the pause and play icons and the visibility of playText.
     */
    public static boolean playing = false;
    /**
     * Created only by onCreateView, and only while no player exists; onPause cancels it through
     * cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playText is bound only outside landscape, so later code either repeats this orientation
        // test or checks playText for null before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background values 1, 2 and 3 pick the matching drawable and player colour, and any other
        // value falls through to the fourth set; night mode overrides all of them.
        int background_ = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background_ == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background_ == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background_ == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage from 0 to 100; both updateProgress and the seek listener scale
        // by this same 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F28.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // A value of 1 or 2 shows the Devanagari verse, with Hindi text for 1 and Marathi text for
        // 2; any other value shows the transliteration and English text. In landscape both
        // half-lines share one row, while portrait splits them with a newline.
        int selectLanguage = prefs.getInt("SelectLanguage", 1);

        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("द्रव्ययज्ञास्तपोयज्ञा योगयज्ञास्तथापरे | स्वाध्यायज्ञानयज्ञाश्च यतय: संशितव्रता: ||२८||");
            } else {
                sanskritText.setText("द्रव्ययज्ञास्तपोयज्ञा योगयज्ञास्तथापरे |\nस्वाध्यायज्ञानयज्ञाश्च यतय: संशितव्रता: ||२८||");
            }

            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("कुछ अपने धन को बलिदान के रूप देते हैं, जबकि अन्य लोग बलिदान के रूप में गंभीर तपस्या करते हैं। कुछ लोग योग अभ्यासों के आठ मार्ग का अभ्यास करते हैं, और अन्य लोग शास्त्रों का अध्ययन करते हैं और कठोर व्रतों का पालन करते हुए बलिदान समझकर ज्ञान बाधते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("काहीजण आपली संपत्ती बलिदान म्हणून देतात तर काही बलिदान म्हणून कठोर तपशिल देतात. काही लोक योगशास्त्राच्या आठ मार्गांचा अभ्यास करतात आणि इतर शास्त्रवचनांचा अभ्यास करतात आणि कठोर व्रतांचे पालन करत बलिदान म्हणून ज्ञान वाढवतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("dravya-yajñās tapo-yajñā yoga-yajñās tathāpare swādhyāya-jñāna-yajñāśh cha yatayaḥ sanśhita-vratāḥ");
            } else {
                sanskritText.setText("dravya-yajñās tapo-yajñā yoga-yajñās tathāpare\nswādhyāya-jñāna-yajñāśh cha yatayaḥ sanśhita-vratāḥ");
            }
            englishText.setText("Some offer their wealth as sacrifice, while others offer severe austerities as sacrifice. Some practice the eight-fold path of yogic practices, and yet others study the scriptures and cultivate knowledge as sacrifice, while observing strict vows.");
        }

        // With no player yet, a 2000 ms countdown ticking every 500 ms is started with this
        // fragment; it can be stopped through cancelTimer.
        if (player == null) {
            countDownTimer = new ChapterFourSection28AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player kept from an earlier instance is prepared again, and preparePlayer prints and
        // swallows any exception. Its duration is then shown, and playback starts at once if
        // auto-play is on and the activity's current page is 28.
        if (player != null) {
            preparePlayer();
            int totalDuration = player.getDuration();
            durationText.setText(formatTime(totalDuration));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterFourActivity.currentPage == 28) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is accepted when a network with internet capability exists, or when
                // audio is already playing, so pausing still works offline.
                if (isOnline(getContext()) || (player != null && player.isPlaying())) {
                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player, or null on failure;
                    // an idle player needs its data source set and prepared again.
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    // If creation failed, the earlier toggle is undone so the playing flag keeps
                    // matching the unchanged button.
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    int totalDuration = player.getDuration();
                    durationText.setText(formatTime(totalDuration));

                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state, not the flag, decides between pausing and starting.
                    // Pausing removes the pending progress callback so the 150 ms loop stops, and
                    // starting calls updateProgress once to begin that loop.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }

                    if (player != null) {
                        // The listener is set again on each click. On completion it advances
                        // MainActivity.selectedItem and then resets everything through
                        // onPlaybackComplete.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting as the verse text.
                    int selectLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showSnackbar(VersePlayerFragment26.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showSnackbar(VersePlayerFragment26.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment26.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player, so touches on an idle or absent player are
                // ignored.
                if (player != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Division runs first in integer math: with a duration of 95,430 ms,
                            // 95430 / 100 = 954, and a progress of 40 seeks to 38,160 ms. A
                            // progress of 100 reaches 95,400 ms, just short of the end.
                            int seekTo = (player.getDuration() / 100) * ((SeekBar) v).getProgress();
                            player.seekTo(seekTo);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (player != null && player.isPlaying()) {
            onPlaybackComplete(player);
        }
    }

    /**
     * Needs a non-null, prepared player and the views bound by onCreateView. It toggles playing
     * rather than setting it, so the flag ends up true only when it was false on entry.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 3,725,000 ms, hours = 1, minutes = 125,000 / 60,000 = 2 and seconds = 5,000 / 1,000 = 5,
     * and these are passed with their separators. The hours part is left empty when hours is 0,
     * seconds below 10 get a "0" prefix and minutes get none.
     */
    public static String formatTime(long _time) {
        int hours = (int) (_time / 3600000);
        int minutes = (int) (_time % 3600000) / 60000;
        int seconds = (int) ((_time % 3600000) % 60000) / 1000;
        return CommonHelpers.concatParts(hours > 0 ? CommonHelpers.numberWithSeparator(hours, ":") : "", minutes, ":", CommonHelpers.padWithPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare() is synchronous, so this blocks until the stream is ready. On any exception the
     * trace is printed, and both playerIdle and the seek bar keep their previous values.
     */
    public static void preparePlayer() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Float division keeps the fraction: at 30,000 of 120,000 ms the fraction is 0.25 and progress
     * becomes 25, where integer division would give 0. The next update is posted 150 ms later, and
     * only while playing.
     */
    public static void updateProgress() {
        if (player.isPlaying()) {
            float duration = (float) player.getCurrentPosition() / player.getDuration();
            seekBar.setProgress((int) (duration * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * The snackbar is shown through the given fragment's rootView, so that fragment must already
     * have run onCreateView.
     */
    public static void showSnackbar(VersePlayerFragment26 versePlayerFragment, String message) {
        CommonHelpers.showSnackbar(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Returns true only when the active network reports the internet capability. When there is no
     * active network the capabilities are null and the result is false, and any exception is
     * printed and also gives false.
     */
    public boolean isOnline(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }
}
