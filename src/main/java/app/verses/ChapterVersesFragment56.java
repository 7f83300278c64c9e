/*
 * Shows one verse in a chosen language and streams its recitation through a single MediaPlayer
 * held in static fields, so other classes can drive it through the static methods. onCreateView
 * binds the views, applies the saved theme and picks the verse text by language and orientation.
 * If no player exists yet it only starts a loading timer; otherwise it prepares the existing
 * player and may auto-play. The play button and seek bar act on the player, while updateSeekBar
 * and seekBarUpdater repost each other every 150 ms during playback. onPlaybackComplete resets the
 * player to its idle state, so the next play must call prepareAudio first.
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment56 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritTextView, englishTextView;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    public View rootView;
    public ConstraintLayout playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after the player has been reset to the idle state, where it needs setDataSource and
     * prepare again before it can start; seek touches are ignored while it is set.
     */
    private static boolean playerIdle = false;
    /**
     * Holds the play or pause state the user asked for; the button icon and prompt visibility
     * follow it, not the player's own state.
     */
    public static boolean isPlaying = false;
    // Refreshes the seek bar and the elapsed time while the verse is playing.
    public static final Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Only created when no player exists yet; onPause cancels it through cancelLoadingTimer.
     */
    public static CountDownTimer loadingTimer = null;
    public ConstraintLayout chapterLayout;
    public int orientation;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides the chapters list when today's verse is being shown.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The prompt view is only looked up outside landscape, and every later setText call on it
        // repeats the same orientation check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode takes precedence over any Background value, and any value other than 1, 2 or
        // 3 (for example 0 or 7) falls through to the fourth theme.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (background == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (background == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (background == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is treated as a percentage of the track; updateSeekBar and the touch handler
        // both scale by 100 to match this maximum.
        seekBar.setMax(100);
        // Both MediaPlayer.create and prepareAudio read this address.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F57.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse and differ only in the translation and prompt;
        // any other value uses the romanized verse with English text.
        final int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps both halves of the verse on one line, while portrait breaks after
            // the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("य: सर्वत्रानभिस्नेहस्तत्तत्प्राप्य शुभाशुभम् | " +
                        "नाभिनन्दति न द्वेष्टि तस्य प्रज्ञा प्रतिष्ठिता||५७||");
            else
                sanskritTextView.setText("य: सर्वत्रानभिस्नेहस्तत्तत्प्राप्य शुभाशुभम् |\n" +
                        "नाभिनन्दति न द्वेष्टि तस्य प्रज्ञा प्रतिष्ठिता||५७||");

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("इस भौतिक दुनिया में कोई भी व्यक्ति जो शुभ या अशुभ चीजों की प्राप्ति से प्रभावित नहीं होता है, और जो इस तरह की शुभाशुभ चीजों की प्रशंसा या निंदा नहीं करता है, वह पूरी तरह से पूर्ण ज्ञान में निश्चित है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("या भौतिक जगात जो कोणी शुभ अथवा अशुभ गीष्टींच्या प्राप्तीपासून प्रभावित होत नाही आणि जो अशा प्राप्त शुभाशुभ गोष्टींची स्तुती किंवा निंदाही करत नाही ,तो पूर्ण ज्ञानामध्ये दृढपणे स्थिर असतो.");
            }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("yaḥ sarvatrānabhisnehas tat tat prāpya śhubhāśhubham nābhinandati na dveṣhṭi tasya prajñā pratiṣhṭhitā");
            else
                sanskritTextView.setText("yaḥ sarvatrānabhisnehas tat tat prāpya śhubhāśhubham\n" +
                        "nābhinandati na dveṣhṭi tasya prajñā pratiṣhṭhitā");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            englishTextView.setText("One who remains unattached under all conditions, and is neither delighted by good fortune nor dejected by tribulation, he is a sage with perfect knowledge.");
        }

        if (mediaPlayer == null) {
            // The timer is given this fragment together with the values 2000 and 500.
            loadingTimer = new ChapterTwoVerse57AutoPlayTimer(this, 2000, 500);
            loadingTimer.start();
        }

        // An existing player is reused, so it is prepared again and its length shown; it
        // auto-plays only when the preference (default on) is set and the activity's current verse
        // is 57.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 57) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(v -> {
            // Allowing the press while audio is already playing lets the user pause without a
            // network connection.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // MediaPlayer.create both loads and prepares the source, and it returns null
                    // if that fails.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }

                if (mediaPlayer == null) {
                    // Undoes the toggle above so that isPlaying stays false when no player could
                    // be created.
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The actual pause or start follows the player's real state, while the icon above
                // follows the toggled flag.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(seekBarUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateSeekBar();
                }

                if (mediaPlayer != null) {
                    // On completion, MainActivity.selectedItem is advanced before the player is
                    // reset.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(final MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem += 1;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
            } else {
                // The offline message uses the same language codes as the verse text, with English
                // for any value other than 1 or 2.
                int language = preferences.getInt("SelectLanguage", 1);
                if (language == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language == 2) {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }

        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar1 = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar1.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration1 = mediaPlayer.getDuration();
                            int progress1 = seekBar1.getProgress();
                            // With a duration of 183,500 ms and progress 40, the step is 1,835 ms
                            // and the new position is 73,400 ms; the integer division drops any
                            // remainder below 100 ms.
                            int totalDuration = duration1 / 100;
                            int newPosition = totalDuration * progress1;
                            mediaPlayer.seekTo(newPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself. Since the seek above
                // runs after that, the progress it reads is the value after this event.
                return false;
            }
        });


        return rootView;
    }

    /**
     * Flips isPlaying instead of setting it, so callers are expected to call this while it is
     * false. It needs a non-null, prepared player because start runs before the null check.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Only acts when asked to and when a player exists but is not playing: it reloads the source,
     * rewinds to zero and starts.
     */
    public static void restartPlayback(boolean shouldStartPlayback) {

        if (shouldStartPlayback) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelLoadingTimer() {
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
    }

    /**
     * Keeps the playback position; the pending updater runs at most once more, and it stops
     * reposting because the player is no longer playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    // Formats milliseconds as [h:]m:ss.
    public static String formatTime(long milliseconds) {
        // For 3,725,000 ms: hours 1, minutes 125,000 / 60,000 = 2, seconds 5, which gives
        // "1:2:05"; for 65,000 ms the result is "1:05". Minutes are only padded when there is no
        // hour part, because they are never padded at all.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        return time;
    }

    // Loads the verse audio into the existing player and resets the seek bar.
    public static void prepareAudio() {
        try {
            // setDataSource is only valid in the idle state. In any other state it throws, the
            // exception is caught and printed, and playerIdle stays unchanged.
            mediaPlayer.setDataSource(audioUrl);
            // prepare is synchronous, so it blocks the calling thread until the audio is ready.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state, which is why playerIdle is set and why the
        // next play goes through prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the update loop before the bar and time are cleared, so a queued update cannot
        // overwrite them.
        handler.removeCallbacks(seekBarUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 45,000 ms of 180,000 ms gives 0.25, which becomes
            // progress 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(seekBarUpdater, 150);
        }
    }

    /**
     * Returns false when there is no active network, when it lacks internet capability, or when
     * any exception is thrown, for example from a null context.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork());
            return activeNetwork != null
                    && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public static void showMessage(ChapterVersesFragment56 chapterVersesFragment56, String message) {
        // The snackbar is anchored to the chapter layout inside the given fragment's root view, so
        // that view must already be inflated.
        Snackbar.make(chapterVersesFragment56.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelLoadingTimer();
        // Leaving the screen stops and resets the audio without advancing selectedItem, since that
        // increment only happens in the completion listeners.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
}
