/*
 * Shows one verse in the language and orientation chosen by the user, and plays its recitation
 * through a MediaPlayer held in static fields that other classes can also drive. onCreateView
 * binds the views into those statics, applies the saved background theme and fills in the texts.
 * It then either starts a countdown timer when no player exists yet, or re-prepares the existing
 * player with this verse's audio and may autoplay. The play button, seek bar touches and a 150 ms
 * progress loop on a shared Handler all work on the same player. When playback finishes,
 * onPlaybackComplete resets the player and sets playerIdle, so prepareTrack must run again before
 * the next start.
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment284 extends Fragment {

    /**
     * Shared across fragment instances and stays null until something creates it. After
     * onPlaybackComplete it is reset but still non-null, so playerIdle tells an unprepared player
     * apart from a ready one.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete and cleared only when prepareTrack succeeds. The play button uses
     * it to decide whether to re-prepare, and the seek bar uses it to ignore touches.
     */
    private static boolean playerIdle = false;
    /**
     * The views are static so that static methods such as startPlayback and onPlaybackComplete can
     * update them; they point at the views of the most recently created fragment.
     */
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
    public static SharedPreferences prefs;
    /**
     * Built with no Looper argument, so it is bound to the looper of the thread that first loads
     * this class, and progressRunnable runs on that thread.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressRunnable = new Runnable() {
        public void run() {
            ChapterVersesFragment284.updateProgress();
            // This runs after updateProgress, so the time text is refreshed once more even on the
            // pass where the loop stops reposting.
            ChapterVersesFragment284.currentTimeView.setText(ChapterVersesFragment284.formatTime(ChapterVersesFragment284.mediaPlayer.getCurrentPosition()));
        }
    };
    /**
     * A flag mirrored by the button icon and label, not read back from the player; it is flipped
     * on toggles and cleared on pause or completion.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when onCreateView finds no player; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer timer = null;
    public TextView englishText;
    public ConstraintLayout playVerseLayout;
    public View rootView;
    public TextView sanskritText;
    public int orientation;
    public ConstraintLayout chaptersLayout;

    /**
     * The snackbar is anchored to the chaptersFragmentLayout found inside this fragment's root
     * view, so it can only be shown after onCreateView.
     */
    public static void showSnackbar(ChapterVersesFragment284 fragment, String message) {
        AppUtils.show(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is only bound in portrait. In landscape the static keeps the value set by
        // an earlier fragment, or stays null, which is why the visibility changes check for null.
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
        // Night mode overrides the background choice. Values 1 to 3 pick matching drawables and
        // colours, and any other value falls through to the fourth set.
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

        // With a maximum of 100, the bar's progress is a percentage of the track, and
        // updateProgress and the seek code both rely on this.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 both show the Devanagari verse and differ only in the translation and
        // the label. Any other value shows the transliteration with English text. Landscape puts
        // both halves of the verse on one line, while portrait splits them with a newline.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("प्रलपन्विसृजन्गृह्ण्न्नुन्मिषन्निमिषन्नपि | इन्द्रियाणीन्द्रियार्थेषु वर्तन्त इति धारयन् ||९||");
            } else {
                sanskritText.setText("प्रलपन्विसृजन्गृह्ण्न्नुन्मिषन्निमिषन्नपि |\nइन्द्रियाणीन्द्रियार्थेषु वर्तन्त इति धारयन् ||९||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("क्योंकि जब बोलते हैं, उत्सर्जन करते हैं, स्वीकार करते हैं, या पलक झपकते हैं, तो वह हमेशा जानता है कि केवल भौतिक इंद्रियां अपने विषयों से जुड़ी हुई हैं और वह खुद उनसे अलग है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("कारण बोलताना ,उत्सर्जन करताना, स्वीकार करताना किंवा डोळ्याची उघडझाप करताना, तो नेहमी जाणतो की केवळ भौतीक इंद्रिये आपापल्या विषयांमध्ये संलग्न आहेत आणि तो स्वतः त्यांच्यापासून अलिप्त आहे. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("pralapan visṛijan gṛihṇann unmiṣhan nimiṣhann api indriyāṇīndriyārtheṣhu vartanta iti dhārayan");
            } else {
                sanskritText.setText("pralapan visṛijan gṛihṇann unmiṣhan nimiṣhann api\nindriyāṇīndriyārtheṣhu vartanta iti dhārayan");
            }
            englishText.setText("With the light of divine knowledge, they see that it is only the material senses that are moving amongst their objects.");
        }
        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and given this
        // fragment.
        if (mediaPlayer == null) {
            timer = new ChapterFiveAutoPlayTimer9(this, 2000L, 500L);
            timer.start();
        }

        // An existing player, left over from earlier playback, is loaded with this verse's audio.
        // It starts by itself only when autoplay is on (default true) and the activity's current
        // verse is 9.
        if(mediaPlayer != null){
            prepareTrack();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(prefs.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 9){
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button acts when the device is online, or when audio is already playing, so
                // a pause still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist. If create returns
                    // null, it is flipped back so that the icon and flag stay in step.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareTrack();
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

                    // The action follows the player's real state rather than the flag. Pausing
                    // also removes any pending progress callback so that the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the progress loop, which then reposts itself every 150 ms while
                        // playing.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click. On completion it moves
                        // MainActivity.selectedItem forward by one before resetting the player and
                        // the UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language codes as the verse text: 1, 2,
                    // or anything else for English.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterVersesFragment284.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterVersesFragment284.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment284.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while no prepared player exists, yet the bar still moves
                // because the method returns false.
                if (mediaPlayer != null && !playerIdle) {
                    // Seek to the position matching the bar's percentage
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into 100 integer steps. For example, 245,000
                            // ms gives 2450 ms per step, so progress 40 seeks to 98,000 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which moves the thumb
                // that the posted seek then reads.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Expects a prepared, non-null player and isPlaying false, since it flips the flag rather than
     * setting it. It is called from onCreateView for autoplay and from resetAndPlay.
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
                        MainActivity.selectedItem += 1;
                        onPlaybackComplete(mp);
                    }
                });
            }
    }

    /**
     * Acts only when val is true and an existing player is idle. It re-prepares, rewinds to 0 and
     * starts.
     */
    public static void resetAndPlay(boolean val) {
        if (val){
            if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareTrack();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Does nothing when no timer was created; it is static so that code outside the fragment can
     * stop the timer too.
     */
    public static void cancelTimer(){
        if(timer != null){
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Leaving the fragment while audio plays resets the player and the UI through
        // onPlaybackComplete, but unlike the completion listener it does not advance
        // MainActivity.selectedItem.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Unlike onPlaybackComplete, this keeps the player prepared and at its position, so start can
     * resume it. A callback that is already pending runs once more and stops, because
     * updateProgress sees the player paused.
     */
    public static void pausePlayback() {
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into parts, for example 3,725,000 ms gives hours 1, minutes 2 and
     * seconds 5. The hours part is added only when it is above zero.
     */
    public static String formatTime(long durationInMs) {
        int hours = (int) (durationInMs / 3600000L);
        int minutes = (int) ((durationInMs % 3600000L) / 60000L);
        int seconds = (int) (((durationInMs % 3600000L) % 60000L) / 1000);

        String result = "";
        if (hours > 0) {
            result = AppUtils.withSeparator(hours, ":");
        }

        // Seconds below 10 get a leading zero, so 5 becomes "05"; minutes are never padded.
        String secondStr = AppUtils.concat(seconds < 10 ? "0" : "", seconds);

        result = AppUtils.join(result, minutes, ":", secondStr);
        return result;
    }

    /**
     * Sets the source, prepares synchronously and then rewinds the bar. Any exception is only
     * printed, so callers carry on with the player in whatever state it reached.
     */
    public static void prepareTrack() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare is synchronous, so on this network source it blocks the calling thread until
            // the stream is ready or fails.
            mediaPlayer.prepare();
            // Reached only if both calls succeed, so on an exception playerIdle keeps its earlier
            // value.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer player) {
        // reset drops the data source and returns the player to its idle state, which is why later
        // plays go through prepareTrack.
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);

        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Set directly instead of through formatTime, matching its output for zero minutes and
        // zero seconds.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percentage: 30,000 ms of 120,000 ms gives 0.25 × 100, so
            // progress 25. Float division avoids integer truncation to 0.
            seekBar.setProgress((int) ((((float) mediaPlayer.getCurrentPosition()) / ((float) mediaPlayer.getDuration())) * 100.00f));
            // Reposting happens only inside the isPlaying check, so the loop ends by itself once
            // playback pauses or stops.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. A null
     * capabilities object or any exception, which is printed, gives false.
     */
    public boolean isNetworkAvailable(final Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
