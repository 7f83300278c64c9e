/*
 * Shows one verse and plays its recording. The verse appears in Devanagari or transliteration with
 * a translation chosen by the SelectLanguage preference, on one line in landscape or two in
 * portrait. The player, its controls and the playback flags are static, so the countdown timer,
 * the tap handler, the completion listener and onPause all act on the same objects. Audio starts
 * through a countdown when no player exists yet, or on a tap. Completion, or pausing the fragment
 * while audio plays, resets the player and marks it idle, so the next tap prepares it again. While
 * audio plays, progress is polled every 150 ms through a handler.
 */
package app.verses;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment259 extends Fragment {

    public View rootView;
    public TextView sanskritTextView;
    public TextView englishTextView;
    public ConstraintLayout chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it without a data source,
     * and set false once prepareAudio succeeds. The tap handler re-prepares only when it is true,
     * and seeking is ignored while it is true.
     */
    private static boolean playerIdle = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * Toggled on each accepted tap and by startPlayback, and forced false on completion. It only
     * picks the pause or play icon; whether audio pauses or starts follows
     * mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public static final Handler progressHandler = new Handler();
    /**
     * Each run refreshes the bar and, through updateProgress, schedules itself again, then prints
     * the position. The chain ends once the player stops playing or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTime = formatTime(currentPosition);
            currentTimeText.setText(currentTime);
        }
    };
    public static SharedPreferences preferences;
    public int orientation;

    // Builds the verse view of the fragment
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the fragment is opened as today's verse, the activity's chapter list is made
        // invisible.
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The hint label is looked up only in portrait. In landscape the static field keeps its
        // earlier value, so every later use checks the orientation or null first.
        if (orientation != ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Night mode overrides any choice, and any value other than 1, 2
        // or 3 falls to the fourth background and player colour.
        int selectedBackGround = preferences.getInt("Background", 1);

        if(preferences.getBoolean("IsNightMode",false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(selectedBackGround == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if(selectedBackGround == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if(selectedBackGround == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, 0 to 100, for both updateProgress and the seek handler.
        seekBar.setMax(100);

        // Stored statically on every view creation; prepareAudio and the tap handler read it from
        // here.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterNine%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Language 1 gets the first Devanagari translation and 2 the second. Any other value,
        // including an unexpected one, gets transliteration with English.
        if(language != 1 && language != 2) {

            if(orientation == ORIENTATION_LANDSCAPE) {
                // Landscape puts the verse on one line, while portrait splits it at its two
                // halves.
                sanskritTextView.setText("moghāśhā mogha-karmāṇo mogha-jñānā vichetasaḥ rākṣhasīm āsurīṁ chaiva prakṛitiṁ mohinīṁ śhritāḥ");
            } else {
                sanskritTextView.setText("moghāśhā mogha-karmāṇo mogha-jñānā vichetasaḥ\n" +
                        "rākṣhasīm āsurīṁ chaiva prakṛitiṁ mohinīṁ śhritāḥ");

            }

            englishTextView.setText("Bewildered by the material energy, such persons embrace demoniac and atheistic views. In that deluded state, their hopes for welfare are in vain, their fruitive actions are wasted, and their culture of knowledge is baffled.");

            if(orientation != ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
        } else {
            if(orientation == ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("मोघाशा मोघकर्माणो मोघज्ञाना विचेतस: | राक्षसीमासुरीं चैव प्रकृतिं मोहिनीं श्रिता: ||१२||");
            } else {
                sanskritTextView.setText("मोघाशा मोघकर्माणो मोघज्ञाना विचेतस: |\n" +
                        "राक्षसीमासुरीं चैव प्रकृतिं मोहिनीं श्रिता: ||१२||");
            }

            if(language == 1) {
                englishTextView.setText("इस प्रकार जो मोहित हो गए होते हैं वे राक्षसी और नास्तिक विचारों से आकर्षित होते हैं। ऐसी मोहक अवस्था में उनकी मुक्ति की आशा, उनके कर्म और उनका ज्ञान सब व्यर्थ है।");
                if(orientation != ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
            } else {
                englishTextView.setText("याप्रमाणे जे मोहित झालेले असतात ते राक्षसी आणि नास्तिकवादी मतांकडे आकर्षित होतात. अशा मोहित अवस्थेमध्ये, त्यांची मुक्तीची आशा, त्यांची सकाम कर्मे आणि त्यांचे ज्ञान हे सर्व निष्फळ आहे.");
                if(orientation != ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
            }
        }



        // With no player yet, a 2000 ms countdown with 500 ms ticks is started and given this
        // fragment to create the player later.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineVerse12Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again with this verse's URL before its duration is shown.
        if (mediaPlayer != null) {
            prepareAudio();
            String totalDuration = formatTime(mediaPlayer.getDuration());
            totalDurationText.setText(totalDuration);
            // Autoplay needs the preference, true by default, and the activity must still be on
            // page 12.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 12) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(view -> {

            // Every tap first needs a validated network or a playing verse to pause. Otherwise only
            // a message in the chosen language is shown.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped before the player is known to exist so the icon matches the requested
                // state. If creation fails, it is flipped back below and the state is unchanged.
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // create() prepares the player itself, so only a reset player goes through
                    // prepareAudio.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                // A null result from create() means the stream could not be opened, so the tap is
                // undone and nothing else runs.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // For example, a 95,000 ms recording shows 1:35 here.
                String totalDuration = formatTime(mediaPlayer.getDuration());
                totalDurationText.setText(totalDuration);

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

                // The real pause or start follows the player's own state rather than isPlaying.
                // Pausing also removes the pending progress poll.
                if (mediaPlayer.isPlaying()) {
                    progressHandler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Set again on every tap. On completion it moves MainActivity.selectedItem
                    // forward by one and resets the player for the next play.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {

                // The offline message uses the same language setting: 1 and 2 get Devanagari text,
                // and anything else gets English.
                int selectedLanguage = preferences.getInt("SelectLanguage",1);

                String message;

                if(selectedLanguage == 1) {
                    message = "कृपया इंटरनेट से कनेक्ट करें";
                } else if(selectedLanguage == 2) {
                    message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                } else {
                    message = "Please Connect to Internet..";
                }

                showMessage(ChapterVersesFragment259.this, message);
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a player that has not been reset; on an idle player the touch only
                // moves the bar.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int total = mediaPlayer.getDuration();
                            // total / 100 is truncated first. For a 183,456 ms recording each
                            // percent is 1,834 ms, so progress 50 seeks to 91,700 ms.
                            int seekToPosition = (progress * (total / 100));
                            mediaPlayer.seekTo(seekToPosition);
                            long currentPositionMs = mediaPlayer.getCurrentPosition();
                            String currentTime = formatTime(currentPositionMs);
                            currentTimeText.setText(currentTime);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch. The seek above is posted, so
                // the progress it reads is from after this event moves the thumb.
                return false;
            }
        });

        return rootView;
    }

    // Pause callback of the fragment
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page cancels any pending autoplay countdown. If audio is playing, it is
        // stopped through the same reset path as completion, so the player returns to idle.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void showMessage(ChapterVersesFragment259 verseFragment, String message) {
        AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Used by onCreateView for autoplay and expects mediaPlayer to be non-null. It toggles
     * isPlaying rather than setting it, so the flag ends true only when playback was stopped
     * beforehand. It then shows the pause icon, starts audio and begins polling.
     */
    public static void startPlayback() {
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
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no countdown was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds by truncation. Hours appear only
     * when nonzero, and only seconds are zero-padded. For example, 3,725,000 ms gives 1:2:05 and
     * 65,000 ms gives 1:05.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / 3600000);
        timeInMillis = timeInMillis % 3600000;
        int minutes = (int) (timeInMillis / 60000);
        timeInMillis = timeInMillis % 60000;
        int seconds = (int) (timeInMillis / 1000);

        String hoursStr = (hours > 0) ? (hours + ":") : "";
        String minutesStr = minutes + ":";

        String secondsStr = (seconds < 10 ? "0" : "") + seconds;

        return hoursStr + minutesStr + secondsStr;
    }

    /**
     * Loads audioUrl and prepares synchronously on the calling thread, then resets the bar. Any
     * failure is only printed, which leaves the player unprepared.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when prepare succeeds, so a failure leaves playerIdle as it was.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() puts the player back in the idle state without a data source. That is why
        // playerIdle is set here and the next tap goes through prepareAudio.
        mp.reset();
        playerIdle = true;
        // Removing the pending poll stops the bar from being updated from a reset player.
        progressHandler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Works only while audio plays. It sets the bar to position over duration as a percent, so
     * 30,000 of 120,000 ms gives 25. It then schedules progressUpdater 150 ms later, which calls
     * back here.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();
            float progress = (float) currentPosition / total;
            seekBar.setProgress((int) (progress * 100));
            progressHandler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. Null
     * capabilities or any exception give false, which on a tap shows the offline message.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
