/*
 * Shows one verse, choosing the script and translation from the language preference and the line
 * breaks from the screen orientation, and plays its audio through a media player held in a static
 * field. The views, the player, the playing flag and the idle flag are all static, so the static
 * helpers act on whichever view was inflated last. A tap on the button creates or reloads the
 * player and then toggles it. While it plays, updateProgress and progressRunnable reschedule each
 * other every 150 ms to move the seek bar. resetPlayer puts the player back to idle, so the next
 * tap must load the source again through prepareMedia.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment246 extends Fragment {
    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    /**
     * These static views are reassigned on every onCreateView, so the static methods always update
     * the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences preferences;
    public final static Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer after reset() drops the data source, and set false only when
     * prepareMedia succeeds; while it is true, taps reload the source and seek-bar touches are
     * ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Together with updateProgress this forms a loop: updateProgress posts this runnable 150 ms
     * ahead only while the player is playing, and the runnable calls updateProgress again, so the
     * loop ends by itself after a pause or completion.
     */
    public final static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the button icon (pause when true) rather than the player state, and is flipped
     * before the player is touched.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, final Bundle bundle) {
        super.setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When showing today's verse, the chapter list behind this fragment is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        // In landscape the prompt view is not looked up, so the static field keeps its earlier
        // value; later writes are guarded by an orientation or null check.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background setting; otherwise values 1 to 3 pick the matching
        // drawable and player colour, and any other value falls to the fourth set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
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
        }

        // The bar's range is a percentage of the track, which is the scale both updateProgress and
        // the touch listener assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterEleven%2F46.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 both show the Devanagari verse and then differ only in the prompt and
        // translation; any other value shows the romanized text with English. Landscape puts the
        // verse on one line, while portrait breaks it after each quarter.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("किरीटिनं गदिनं चक्रहस्त- मिच्छामि त्वां द्रष्टुमहं तथैव | तेनैव रूपेण चतुर्भुजेन सहस्रबाहो भव विश्वमूर्ते ||४६||");
            } else {
                sanskritVerseView.setText("किरीटिनं गदिनं चक्रहस्त-\nमिच्छामि त्वां द्रष्टुमहं तथैव |\nतेनैव रूपेण चतुर्भुजेन\nसहस्रबाहो भव विश्वमूर्ते ||४६||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("हे विश्वमूर्ति, हे सहस्रबाहु भगवान! मैं आपके सिर पर मुकुट और शंख, पहिया, गदा, पद्मधारी के साथ आपका चतुर्भुज रूप देखना चाहता हूं। मैं आपको उस रूप में देखने के लिए उत्सुक हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("हे विश्वमूर्ते, हे सहस्रबाहो भगवान ! मस्तकावर मुकुट धारण केलेले आणि शंख, चक्र, गदा, पद्मधारी तुमचे चतुर्भुज रूप मी पाहू इच्छितो. तुम्हाला त्या रुपामध्ये पाहण्यासाठी मी आतुर झालो आहे. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("kirīṭinaṁ gadinaṁ chakra-hastam ichchhāmi tvāṁ draṣhṭum ahaṁ tathaiva tenaiva rūpeṇa chatur-bhujena sahasra-bāho bhava viśhva-mūrte");
            } else {
                sanskritVerseView.setText("kirīṭinaṁ gadinaṁ chakra-hastam\nichchhāmi tvāṁ draṣhṭum ahaṁ tathaiva\ntenaiva rūpeṇa chatur-bhujena\nsahasra-bāho bhava viśhva-mūrte");
            }
            englishVerseView.setText("O thousand-armed one, though you are the embodiment of all creation, I wish to see you in your four-armed form, carrying the mace and disc, and wearing the crown.");
        }
        // With no player yet, only the timer is started and nothing is loaded; an existing player
        // is loaded with this verse's source instead, and plays at once when auto-play is on
        // (default true) and the activity's current verse is 46.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse46Timer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 46) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection a playing verse is paused; otherwise nothing is toggled and
                // the message follows the language setting.
                if (!isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showMessage(ChapterVersesFragment246.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showMessage(ChapterVersesFragment246.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment246.this, "Please Connect to Internet..");
                    }
                    return;
                }
                // MediaPlayer.create returns null when it cannot load the source; in that case the
                // flip is undone and nothing else changes.
                playing = !playing;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                // The icon and prompt follow the new flag value, not the player's current state.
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

                // The player's real state decides the action; pausing removes the pending runnable
                // so the progress loop stops, and starting calls updateProgress to begin it.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion the selected item advances by one and the player is reset, so
                    // the next tap goes through prepareMedia.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            resetPlayer(mp);
                        }
                    });
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while there is no player or it is idle with no source
                // loaded.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a 180000 ms track at progress 25 gives (180000 / 100) *
                            // 25 = 45000 ms; the division is integer, so 12345 ms at 25 gives 123
                            // * 25 = 3075 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself, which is what moves
                // its progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the timer and, if audio is playing, resets the player so
        // the sound stops and the controls return to the play state; a paused player is left as it
        // is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, and that playing is false beforehand, since
     * the flag is flipped rather than set.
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
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    ChapterVersesFragment246.resetPlayer(mp);
                }
            });
        }
    }
    public static void cancelTimer() {
        // Does nothing if no timer was ever created; a cancelled timer stays referenced in the
        // field.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero and minutes are not padded: 3725000 ms gives 1 h, 2 min, 5
     * s, shown as "1:2:05", and 65000 ms gives "1:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String hourStr = (hours > 0) ? hours + ":" : "";
        String minuteStr = minutes + ":";
        String secondStr = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
        return hourStr + minuteStr + secondStr;
    }

    /**
     * The seek bar is cleared after loading succeeds. Any failure while setting the source or
     * preparing is only printed, and the player is left as it was.
     */
    public static void prepareMedia() {
        try {
            // setDataSource needs the player in its idle state, which the reset() in resetPlayer
            // provides.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() drops the loaded source, so the flag is raised to force a reload. Removing the
        // callbacks ends the progress loop, and the controls go back to play at 0:00.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The cast to float keeps the fraction: 30000 ms of 120000 ms gives 0.25 * 100 = 25,
            // where integer division would give 0.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    //Check Internet Connectivity
    public boolean isNetworkAvailable(Context context) {
        // Returns true only when the active network reports internet capability; with no active
        // network the capabilities are null and the result is false, and any exception, such as
        // one from a null context, is printed and also gives false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showMessage(ChapterVersesFragment246 chapterVersesFragment, String message) {
        // rootView is set only in onCreateView, so this must not be called before the view exists.
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

}
