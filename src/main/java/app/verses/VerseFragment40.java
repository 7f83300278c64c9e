/*
 * Shows one verse with its translation in the language chosen in shared preferences and streams
 * its audio through a MediaPlayer held in static fields. Because the player, the player views and
 * the flags are static, they are shared with every instance: the static methods always act on the
 * views of the instance that most recently ran onCreateView. A play tap creates or re-prepares the
 * player, starts it and begins a progress loop on the static Handler. Completion, or onPause while
 * audio is playing, resets the player and marks it idle. The next play tap must then call
 * prepareMedia before starting again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment40 extends Fragment {

    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playLayout;
    public static String audioUrl;
    public static MediaPlayer player;
    /**
     * True only after onPlaybackComplete has reset the player; prepareMedia clears it. While it is
     * true, the play tap re-prepares the player and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences prefs;
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * Tracks the play/pause state the button shows, not the MediaPlayer's own state; the click
     * handler flips it before acting.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout contentLayout;

    /**
     * Each run calls updateProgress, which posts this runnable again 150 ms later while audio
     * plays, so the seek bar and time label refresh until playback stops or the callbacks are
     * removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = player.getCurrentPosition();

            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * The message is shown against the fragment's root view, using the content layout id as the
     * anchor.
     */
    public static void showMessage(VerseFragment40 verseFragment, String msg) {
        AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    /**
     * Inflates the layout, applies the theme and language, then either schedules auto-play with a
     * timer or re-prepares an existing player, and wires the play button and seek bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides the activity's chapter list only when the activity is in today's-verse mode.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play hint label is only looked up outside landscape, so every later use is either
        // guarded by the same orientation test or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background choice; Background values 1 to 3 pick their own
        // drawables and colours, and any other value falls to the fourth set.
        int getBackground = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {
            if (getBackground == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (getBackground == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (getBackground == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The seek bar works in percent, matching the scale used by updateProgress and by the seek
        // listener.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F25.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 both show the verse in Devanagari and differ only in the translation
        // and hint; any other value shows the transliteration with English text.
        int selectLanguage = prefs.getInt("SelectLanguage", 1);

        if (selectLanguage == 1 || selectLanguage == 2) {

            // Landscape puts both halves of the verse on one line, while portrait breaks them with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("मानापमानयोस्तुल्यस्तुल्यो मित्रारिपक्षयो: | सर्वारम्भपरित्यागी गुणातीत: स उच्यते ||२५||");
            } else {
                sanskritText.setText("मानापमानयोस्तुल्यस्तुल्यो मित्रारिपक्षयो: |\n" +
                        "सर्वारम्भपरित्यागी गुणातीत: स उच्यते ||२५||" );
            }


            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जो मान आणि अपमान की तरफ समभाव से देखता हैं; जो दोस्त और दुश्मन के साथ समान व्यवहार करता है और जिसने सभी भौतिक कर्मों का त्याग किया है उस आदमी को तीन गुणों के अतीत कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("जो मान आणि अपमान याकडे समभावाने पाहतो; जो मित्र आणि शत्रू यांच्याशी सारखीच वर्तणूक करतो आणि ज्याने सर्व भौतिक कर्मांचा परित्याग केला आहे त्या मनुष्याला गुणातीत म्हटले जाते. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("mānāpamānayos tulyas tulyo mitrāri-pakṣhayoḥ sarvārambha-parityāgī guṇātītaḥ sa uchyate");
            } else {
                sanskritText.setText("mānāpamānayos tulyas tulyo mitrāri-pakṣhayoḥ\n" +
                        "sarvārambha-parityāgī guṇātītaḥ sa uchyate" );
            }

            englishText.setText("Those who treat both friend and foe alike; and who have abandoned all enterprises – they are said to have risen above the three guṇas.");
        }

        // With no player yet, a timer is built from this fragment with a 2000 ms span and a 500 ms
        // interval; cancelTimer stops it in onPause.
        if (player == null) {
            countDownTimer = new ChapterFourteenAutoPlay25Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left by an earlier instance was reset and is idle, so its source must be set
        // and prepared again before its duration can be read or it can start.
        if (player != null) {
            prepareMedia();
            durationView.setText(formatTime(player.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterFourteenActivity.currentVerse == 25) {
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback may be paused or resumed without a network while the current audio is
                // still playing; a fresh start needs a validated connection.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {

                    // The flag is flipped first and flipped back below if no player could be
                    // created, so a failed tap leaves the state unchanged.
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns an already prepared player, or null on failure; a
                    // player reset after completion instead goes through prepareMedia.
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(player.getDuration()));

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

                    // The MediaPlayer's real state decides between pause and start, independent of
                    // the flag above; pausing also stops the progress loop.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }

                    // The listener is installed on every tap; on completion it advances the
                    // activity's selected item before resetting the player and controls.
                    if (player != null) {
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(player);
                            }
                        });
                    }
                } else {

                    // No usable network and nothing playing: a connection prompt is shown in the
                    // chosen language.
                    int language = prefs.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showMessage(VerseFragment40.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VerseFragment40.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment40.this, "Please Connect to Internet..");
                    }

                }

            }
        });

        // Seeks the player to the position the seek bar was dragged to (progress is in percent)
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division happens first, for example duration 73,450 ms gives
                            // 734 ms per percent, and progress 50 seeks to 36,700 ms.
                            int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPosition);
                            currentTimeView.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so it still moves its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Leaving the screen cancels a pending auto-play timer and, if audio is playing, resets the
     * player exactly as a natural completion would.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        if (player != null && player.isPlaying()) {
            onPlaybackComplete(player);
        }
    }

    /**
     * Assumes the player is prepared and not playing; flips the flag, shows the pause icon and
     * starts the progress loop.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(player);
                }
            });
        }
    }

    /**
     * Cancelling is skipped when no timer was created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into parts, for example 3,725,000 gives hours 1, minutes 2 and seconds
     * 5; hours are only included when above zero, and seconds below 10 get a leading zero, while
     * minutes do not.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        millis %= 3600000;
        int minutes = (int) (millis / 60000);
        millis %= 60000;
        int seconds = (int) (millis / 1000);

        return AppUtils.concat(
                hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "",
                minutes, ":",
                AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds)
        );
    }

    /**
     * Reloads the audio URL into a reset player and prepares it synchronously. Any failure is only
     * printed, so playerIdle stays true and the next tap tries again.
     */
    public static void prepareMedia() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the player, ends the progress loop and returns every shared control to its stopped
     * look, whatever caused playback to end.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Does nothing once playback has stopped, which is what ends the loop begun by
     * progressRunnable. For example, 30,000 ms into a 120,000 ms track gives progress 25.
     */
    public static void updateProgress() {
        if (player.isPlaying()) {
            int progress = (int) ((float) player.getCurrentPosition() / player.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts a connection only when the active network has been validated; no active network gives
     * null capabilities, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
