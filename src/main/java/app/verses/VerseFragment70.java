/*
 * Shows one verse: its Sanskrit or transliterated text and translation chosen by the stored
 * language preference, plus an audio player for its recitation. The player, its views and the
 * playback state live in static fields, so the static methods (start, pause, prepare, complete,
 * progress updates) act on whatever onCreateView last wired up, and onCreateView must run before
 * any of them. A Handler loop moves the seek bar while audio plays. A reset player is tracked as
 * idle and must go through prepareMedia before it can start again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;
import common.app.util.helpers.UiHelpers;

public class VerseFragment70 extends Fragment {

    /**
     * Instance views belong to this fragment; the static views below are shared across every
     * instance and are overwritten each time onCreateView runs.
     */
    public View rootView;
    public int orientation;
    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout, chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * which is where progressUpdater runs.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress schedules the next tick before the time label is updated, so the
            // label trails the bar by one step.
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted resets the player and false once prepareMedia succeeds. The
     * click and seek handlers read it to decide whether the player needs preparing or can be
     * sought.
     */
    private static boolean playerIdle = false;

    public static void showSnackbar(VerseFragment70 fragment, String text) {
        UiHelpers.makeSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets the activity's fragment-name marker, and when today's-verse mode is on, hides the
        // chapter list behind this fragment.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // playTextView is only looked up in portrait. In landscape it keeps whatever an earlier
        // portrait instance stored, or null, which is why the playback methods check it for null.
        if(orientation != ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background. Values 1 to 3 pick their matching drawable
        // and player colour, and any other value, such as 0 or 7, falls through to the fourth set.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, and both updateProgress and the seek handler rely on this 0 to
        // 100 scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F29.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse but get different translation and label
        // strings. Every other value gets the transliteration and English text. Landscape shows
        // the verse on one line, and portrait splits it at the newline.
        if ((language == 1 || language == 2)) {
            if (orientation == ORIENTATION_LANDSCAPE) {
                sanskritText.setText("सर्वभूतस्थमात्मानं सर्वभूतानि चात्मनि | ईक्षते योगयुक्तात्मा सर्वत्र समदर्शन: ||२९||");
            } else {
                sanskritText.setText("सर्वभूतस्थमात्मानं सर्वभूतानि चात्मनि |\nईक्षते योगयुक्तात्मा सर्वत्र समदर्शन: ||२९||");
            }
            if (language == 1) {
                if (orientation != ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("वास्तविक योगी मुझे सभी प्राणियों में देखता है और सभी प्राणियों को मुझमें देखता है। निस्संदेह आत्मसाक्षात्कारी व्यक्ति मुझे हर जगह देखता है।");
            } else {
                if (orientation != ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("वास्तविक योगी, सर्व प्राणीमात्रांमध्ये मला पाहतो  आणि सर्व प्राणीमात्रांना सुद्धा माझ्यामध्ये पाहतो. निःसंदेह आत्मसाक्षात्कारी व्यक्ती मला सर्वत्र पाहते. ");
            }
        } else {
            if (orientation == ORIENTATION_LANDSCAPE) {
                sanskritText.setText("sarva-bhūta-stham ātmānaṁ sarva-bhūtāni chātmani īkṣhate yoga-yuktātmā sarvatra sama-darśhanaḥ");
            } else {
                sanskritText.setText("sarva-bhūta-stham ātmānaṁ sarva-bhūtāni chātmani\nīkṣhate yoga-yuktātmā sarvatra sama-darśhanaḥ");
            }

            if (orientation != ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("The true yogis, uniting their consciousness with God, see with equal eye, all living beings in God and God in all living beings.    ");
        }
        // With no player yet, a timer subclass is started with a 2000 ms total and a 500 ms tick.
        // With an existing player, it is prepared again, its duration is shown, and playback
        // starts only if IsAutoPlay (default true) is on and the activity's current verse is 29.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapterSix29(VerseFragment70.this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSixActivity.currentVerse == 29) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check is skipped while audio is already playing, so pausing still
                // works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists. If MediaPlayer.create fails
                    // and returns null, the flip is undone below so the flag and the button stay
                    // in step.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flipped flag, while the player below is toggled by its
                    // own isPlaying state. Pausing also removes the pending progress tick so the
                    // loop stops.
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
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is attached again on every click. On natural completion it
                        // advances MainActivity.selectedItem before resetting the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }

                        });
                    }
                } else {
                    // The offline message uses the same language codes as the verse text: 1, 2,
                    // and anything else for English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(VerseFragment70.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(VerseFragment70.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VerseFragment70.this, "Please Connect to Internet..");
                    }
                }
            }

        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it is idle after a reset, since an
                // unprepared player has no duration.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The percent is turned into milliseconds by dividing first. For
                            // example, a 12345 ms track at progress 50 gives (12345 / 100) * 50 =
                            // 123 * 50 = 6150 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Leaving the fragment stops any pending auto-play timer. If audio is playing, the player
        // is reset to idle and the UI is rewound, without the selectedItem increment that natural
        // completion does.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer); // Reset the MediaPlayer
        }
    }

    /**
     * Expects a prepared, non-null player and a false isPlaying flag, because it flips the flag
     * rather than setting it. It starts the progress loop and attaches the same completion
     * handling as the click path.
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
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);

                }
            });
        }
    }

    /**
     * Acts only when the caller reports a network and a player exists that is not already playing.
     * It prepares again, rewinds to 0 and then starts.
     */
    public static void autoPlay(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Leaves the progress callback scheduled. On its next tick updateProgress sees the player is
     * not playing and does not post again, so the loop ends by itself.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);

        }
    }

    /**
     * Splits milliseconds into hours, minutes within the hour, and seconds within the minute. For
     * example, 3725000 ms gives 1 h, 2 min, 5 s, and the seconds get a leading "0" because 5 < 10.
     * The hour part is left empty when it is 0, so 65000 ms yields minutes 1 and seconds 05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return UiHelpers.join(((hours > 0) ? UiHelpers.numberWith(hours, ":") : ""), minutes, ":", UiHelpers.withNumber((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * After reset the player is idle, so it needs a new data source and prepare before it can
     * start again. prepare() runs synchronously on the calling thread. Any exception is only
     * printed; the seek bar is left as it was.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // playerIdle is cleared only after prepare returns. If setDataSource or prepare
            // throws, the flag keeps its previous value.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // The parameter shadows the static field. onPause passes the static player, and the
        // completion listeners pass the player that finished. After reset it is idle until
        // prepareMedia runs.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending tick stops the progress loop so it cannot read a reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");

    }

    public static void updateProgress() {
        // Runs only while audio plays and reposts itself through progressUpdater every 150 ms. For
        // example, position 30000 ms of a 120000 ms track gives (30000 / 120000) * 100 = 25
        // percent.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            int progress = (int) (((float) currentPosition / duration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports internet capability. With no active
     * network the capabilities are null, and any exception from the lookup also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
