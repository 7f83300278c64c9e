/*
 * Shows one verse with a small audio player that streams the verse recording. onCreateView picks
 * the background from saved preferences, fills the verse and translation for the saved language
 * and the screen orientation, and wires the play button and seek bar. The player, its flags, the
 * views it updates and the progress loop are static, so the static helpers share them and they
 * outlive a single view. A finished or paused track goes through onPlaybackComplete, which resets
 * the player and marks it idle, so the next play must call preparePlayer before starting.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment138 extends Fragment {
    /**
     * Static, so a player created by an earlier view of this fragment is still here when the view
     * is built again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, until preparePlayer succeeds; play and seek
     * check it before touching the player.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public TextView sanskritVerseView, englishVerseView;
    public ConstraintLayout chapterLayout, playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run sets the bar and, through updateProgress, schedules the next run while audio plays,
     * then shows the current position as text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long milliSec = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(milliSec));
        }
    };
    /**
     * Mirrors the button state, not the player's state; each click flips it, and it is flipped
     * back when no player could be created.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    //region override methods
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only outside landscape, and every later use either repeats this
        // orientation check or checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Default 1; values 1 to 3 choose their own drawable and player colour, and any other
        // value falls to the fourth. Night mode overrides the choice entirely.
        int selectedBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBackground == 1) {
                chapterLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                chapterLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chapterLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chapterLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A range of 0 to 100 makes progress a percentage, which updateProgress and the seek
        // listener both assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F65.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value shows the transliteration and English. Landscape puts both half-lines on
        // one line, other orientations split them with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("प्रसादे सर्वदु:खानां हानिरस्योपजायते | प्रसन्नचेतसो ह्याशु बुद्धि: पर्यवतिष्ठते||६५||");
            else
                sanskritVerseView.setText("प्रसादे सर्वदु:खानां हानिरस्योपजायते |\nप्रसन्नचेतसो ह्याशु बुद्धि: पर्यवतिष्ठते||६५||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("इस प्रकार संतुष्ट व्यक्ति के लिए भौतिक अस्तित्व के त्रिविध ताप गायब हो जाते है, और इस तरह के एक सुखद एहसास में व्यक्ति की बुद्धि स्थिर हो जाती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("याप्रमाणे संतुष्ट झालेल्या व्यक्तीसाठी भौतिक अस्तित्वाचे त्रिविध ताप नाहीसे होतात आणि अशा प्रसन्न भावनेमध्ये व्यक्तीची बुद्धी स्थिर होते. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("prasāde sarva-duḥkhānāṁ hānir asyopajāyate prasanna-chetaso hyāśhu buddhiḥ paryavatiṣhṭhate");
            else
                sanskritVerseView.setText("prasāde sarva-duḥkhānāṁ hānir asyopajāyate\nprasanna-chetaso hyāśhu buddhiḥ paryavatiṣhṭhate");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseView.setText("By divine grace comes the peace in which all sorrows end, and the intellect of such a person of tranquil mind soon becomes firmly established in God.");
        }
        // The started timer object is kept so cancelTimer can stop it in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoVerse65Timer(this, 2000, 500).start();
        }
        // The player is left over from an earlier view, so it is prepared again and its length
        // shown. Autoplay defaults to on and only starts when the activity's current verse is 65.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 65) {
                    startPlayback();
                }

            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing track may be paused even without a network; starting from nothing
                // needs a validated connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when the stream cannot be opened; the
                        // check below then undoes the toggle and leaves the button unchanged.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start is chosen from the player's real state rather than the flag,
                    // and pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter is advanced before the
                        // player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment138.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment138.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment138.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a prepared player is sought; an idle one would have no duration to scale.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps the bar's percentage back to milliseconds, e.g. a 120000 ms
                            // track at progress 25 gives 1200 * 25 = 30000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Leaving the screen stops the timer and, if audio is playing, resets it like a finished
        // track, but without advancing selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
    //endregion

    //region Helper Methods
    public static void showMessage(ChapterVersesFragment138 fragment, String string) {
        // Shows the text briefly through AppUtils, using this fragment's root view and layout id.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, string, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects a prepared player; flips the flag, shows the pause icon, starts audio and begins the
     * progress loop.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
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

    public static void cancelTimer() {
        // A no-op when no timer was ever started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliSec) {
        // Whole seconds are split into hours, minutes and seconds, e.g. 3725000 ms gives 3725 s,
        // hours 1, minutes 125 / 60 = 2, seconds 5.
        long totalSec = milliSec / 1000;
        int hours = (int) (totalSec / 3600);
        int minutes = (int) (totalSec % 3600) / 60;
        int sec = (int) (totalSec % 60);
        // The hour part is omitted below one hour, and seconds below 10 get a "0" prefix so they
        // keep two digits.
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber(sec < 10 ? "0" : "", sec));
    }

    public static void preparePlayer() {
        try {
            // A reset player has no source, so the source is set again and prepare blocks until
            // the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            // On failure playerIdle stays true and the bar is not reset, so the next click tries
            // to prepare again.
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state, so it is kept for reuse rather than
        // released.
        mp.reset();
        playerIdle = true;
        // Stops the progress loop so it does not keep reading a reset player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration scaled to 0 to 100, e.g. 30000 of 120000 ms gives 0.25 * 100
            // = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100f);
            playSeekBar.setProgress(progress);
            // The loop continues only while audio plays; once paused or finished, no further run
            // is posted.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                // Only a validated network counts, meaning the system has confirmed it reaches the
                // internet; no active network gives null capabilities and false.
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            // Any exception, such as from a null context, leaves the result false.
            e.printStackTrace();
        }
        return result;
    }//endregion
}
