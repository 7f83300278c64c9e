/*
 * Fills a verse screen with one verse in the chosen script and language, applies the saved
 * background style, and controls playback of the verse's streamed audio. A tap on the play button
 * creates or re-prepares the shared player, starts or pauses it, and keeps the progress loop
 * running. Touching the seek bar seeks by percentage. When playback ends, or the fragment pauses
 * mid-play, onPlaybackComplete resets the player and sets playerIdle, so the next play calls
 * prepareAudio first.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Shows one verse in the chosen language and plays its audio. The player, views and state are
 * static, so every instance shares them and they outlive the view that set them. The last instance
 * to run onCreateView is the one whose views are updated.
 */
public class VersePlayerFragment33 extends Fragment {

    /**
     * Null until the timer or a button tap creates it. After playback ends it is reset, not
     * released, so it stays non-null, and playerIdle says whether it needs a data source and
     * prepare before the next start.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete and cleared only when prepareAudio succeeds. While it is true,
     * seek bar touches are ignored and a tap re-prepares before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    /**
     * Assigned only outside landscape, so in landscape it keeps whatever an earlier view set, or
     * null; every use checks for null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout, chaptersLayout;
    /**
     * Set on each onCreateView and read both by MediaPlayer.create and by prepareAudio.
     */
    public static String audioUrl;
    public View rootView;
    public int orientation;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Reschedules itself first through scheduleProgressUpdate, which posts again only while the
     * player is playing, so the loop ends on its own once playback pauses or stops. It then shows
     * the current position as text.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleProgressUpdate();
            long currentPlayPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPlayPosition));
        }
    };
    /**
     * Mirrors the button icon rather than the player: flipped on each tap and by autoPlay, and
     * cleared on completion.
     */
    public static boolean isPlaying = false;
    /**
     * Kept so onPause can cancel a start that has not fired yet.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Needs onCreateView to have run, since the snackbar is anchored to a view inside rootView.
     */
    public static void showSnackbar(VersePlayerFragment33 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse != false) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label above the button is looked up and written only outside landscape.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Keys read from this file are Background, IsNightMode, SelectLanguage and IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int get_style = preferences.getInt("Background", 1);
        // Night mode overrides the style. Styles 1 to 3 pick their own drawable and colour, and
        // any other value falls to the last branch, so Background 7 shows back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (get_style == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (get_style == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (get_style == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0 to 100 makes progress a percentage of the duration, which both
        // scheduleProgressUpdate and the seek listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F21.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int get_language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation.
        // Any other value (the default is 1) shows the romanised verse with English.
        if (get_language == 1 || get_language == 2) {
            // Landscape shows the verse on one line; portrait breaks it into its two halves.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यो यो यां यां तनुं भक्त: श्रद्धयार्चितुमिच्छति | तस्य तस्याचलां श्रद्धां तामेव विदधाम्यहम् ||२१||");
            } else {
                sanskritText.setText("यो यो यां यां तनुं भक्त: श्रद्धयार्चितुमिच्छति |\n" +
                        "तस्य तस्याचलां श्रद्धां तामेव विदधाम्यहम् ||२१||");
            }
            if (get_language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("मैं भगवान के रूप में हर किसी के दिल में स्थित हूं। जब कोई व्यक्ति किसी विशेष देवता की पूजा करना चाहता है, फिर उस विशेष देवता पर मैं उनके विश्वास को दृढ़ता से स्थापित करता हूं, ताकि वह खुद को उस देवता की पूजा में समर्पित कर सके।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("मी परमात्मा रुपात प्रत्येकाच्या हृदयात स्थित आहे. जेव्हा मनुष्य विशिष्ट देवतेची उपासना करण्याची इच्छा करतो, तेव्हा त्या विशिष्ट देवतेवर मी त्याची श्रद्धा दृढपणे स्थित करतो, जेणेकरून तो त्या देवेतेची उपासना करण्यात स्वतःला समर्पित करू शकतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yo yo yāṁ yāṁ tanuṁ bhaktaḥ śhraddhayārchitum ichchhati tasya tasyāchalāṁ śhraddhāṁ tām eva vidadhāmyaham");
            } else {
                sanskritText.setText("yo yo yāṁ yāṁ tanuṁ bhaktaḥ śhraddhayārchitum ichchhati\ntasya tasyāchalāṁ śhraddhāṁ tām eva vidadhāmyaham");
            }
            englishText.setText("Whatever celestial form a devotee seeks to worship with faith, I steady the faith of such a devotee in that form.");
        }
        // The timer runs asynchronously, so when it is started here the next block is skipped, and
        // only a player left by an earlier view is handled there.
        if (mediaPlayer == null) {
            // Creates the player after a short delay and starts auto-play if enabled
            countDownTimer = new ChapterSevenVerse21Timer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play here depends on ChapterSevenActivity's current page being 21, a static
                // activity value rather than state of this fragment.
                if (ChapterSevenActivity.currentPage == 21) {
                    autoPlay();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a connection only a snackbar in the selected language is shown, and
                // playback state is left unchanged, unless a playing verse is being paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first and flips back below if no player can be created, so a
                    // failed tap leaves the state as it was.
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
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start follows the player's real state, not isPlaying. Removing the
                    // callback stops the progress loop before pausing.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the loop only once playback is running, since
                        // scheduleProgressUpdate does nothing otherwise.
                        scheduleProgressUpdate();
                    }
                    if (mediaPlayer != null) {
                        // On completion the player is reset and MainActivity.selectedItem is incremented.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The message language follows the same setting: 1, 2, or English for anything
                    // else.
                    int get_language = preferences.getInt("SelectLanguage", 1);
                    if (get_language == 1) {
                        showSnackbar(VersePlayerFragment33.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (get_language == 2) {
                        showSnackbar(VersePlayerFragment33.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment33.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is reset, until prepareAudio runs again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int new_position = seekBar.getProgress();
                            int total_duration = mediaPlayer.getDuration();
                            // Progress is a percentage of the duration
                            int seek_point = new_position * (total_duration / 100);
                            mediaPlayer.seekTo(seek_point);
                            long currentPlayPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPlayPosition));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar, which moves the thumb and
                // updates its progress itself.
                return false;
            }
        });
        return rootView;
    }
    /**
     * True only when the active network reports the internet capability. Null capabilities, or any
     * exception such as one from a null context, give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            if (networkCapabilities != null) {
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops a pending timer from creating or starting the player after the fragment
        // pauses.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // A playing verse is stopped as if finished, resetting the player and the controls.
            // selectedItem is not incremented, since that happens only in the completion listener.
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void autoPlay() {
        // Flips isPlaying rather than setting it, so it expects playback to be stopped. It sets
        // the same completion listener as the button tap.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        scheduleProgressUpdate();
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
     * The reference is not cleared, so calling this again just cancels the same timer again.
     */
    public static void cancelTimer() {if (countDownTimer != null) {countDownTimer.cancel();}}

    /**
     * Hours appear only when non-zero and minutes are not padded: 185000 ms gives 3:05, and
     * 3725000 ms gives 1:2:05.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / 3600000);
        int minutes = (int) ((timeInMillis % 3600000) / 60000);
        int seconds = (int) ((timeInMillis % 60000) / 1000);
        String get_hours = hours > 0 ? hours + ":" : "";
        String get_seconds = (seconds < 10 ? "0" : "") + seconds;
        return get_hours + minutes + ":" + get_seconds;
    }

    /**
     * Progress is reset after preparing. Any exception is printed and swallowed, so callers go on
     * to read the duration whatever state the player is in.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare() runs synchronously, so this call blocks until the streamed source is
            // ready.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to the idle state without releasing it, which is why
        // playerIdle is set and prepareAudio must run before the next start.
        mp.reset();
        playerIdle = true;
        // Removing the callback stops the progress loop even if an update is already posted.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void scheduleProgressUpdate() {
        // For example, position 30000 of 120000 ms gives progress 25. The runnable is posted again
        // in 150 ms and calls back here, so updates repeat while playing.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
}
