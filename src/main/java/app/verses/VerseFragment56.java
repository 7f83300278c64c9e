/*
 * Shows one verse in Sanskrit (Devanagari or romanized) with a Hindi, Marathi or English meaning,
 * and streams that verse's audio with a play button, seek bar and time labels. onCreateView picks
 * the texts and colours from saved preferences and wires the button and seek bar. The static
 * player, views and flags are shared by the static helpers, so the views created most recently are
 * the ones they update. Playback runs in a cycle: create or prepare, then start, then poll with
 * updateProgress, then onPlaybackComplete resets the player and marks it idle for the next tap.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VerseFragment56 extends Fragment {

    public ConstraintLayout chaptersLayout, playVerseLayout;
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * Static so the static helpers and the progressUpdater runnable can reach them; each
     * onCreateView overwrites them with the new view instances.
     */
    public static TextView currentTimeText, totalDurationText, playTextView;
    public static SeekBar seekBar;
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Runs progressUpdater on the thread the class was loaded on; removeCallbacks on it is how the
     * polling loop is stopped.
     */
    public static final Handler handler = new Handler();
    /**
     * Called again and again through updateProgress while audio plays: each run moves the bar,
     * then writes the current position, for example 65,000 ms shown as "1:05".
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String formattedCurrentTime = formatTime(currentPosition);
            currentTimeText.setText(formattedCurrentTime);
        }
    };
    /**
     * Tracks the state the button shows (pause icon when true), flipped on each accepted tap and
     * cleared by onPlaybackComplete.
     */
    public static boolean isPlaying = false;

    public static CountDownTimer countDownTimer = null;

    public static MediaPlayer mediaPlayer;
    /**
     * True after reset() in onPlaybackComplete, when the player has no data source; cleared only
     * by a successful prepareMediaPlayer. While true, seeking is ignored and a tap re-prepares
     * first.
     */
    private static boolean playerIdle = false;
    public int orientation;

    // SnackBar
    public static void showSnackbar(VerseFragment56 fragment, String msg) {
        // The snackbar is anchored to a view inside rootView, so this needs onCreateView to have
        // run for that fragment.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // playTextView is looked up only outside landscape and stays as it was otherwise, which is
        // why later uses check the orientation or null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }


        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode wins over the Background choice; Background values 1 to 3 pick their own
        // drawable and colour, and any other value, including one never saved, falls to the fourth
        // set.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backGround = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backGround == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backGround == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backGround == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 100 lets progress act as a percentage, which updateProgress writes and the
        // seek listener reads back.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 show the Devanagari text
        if (language == 1 || language == 2) {

            // In landscape the two halves of the verse sit on one line; otherwise a newline splits
            // them.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ब्रह्मणो हि प्रतिष्ठाहममृतस्याव्ययस्य च | शाश्वतस्य च धर्मस्य सुखस्यैकान्तिकस्य च ||२७||");
            } else {
                sanskritText.setText("ब्रह्मणो हि प्रतिष्ठाहममृतस्याव्ययस्य च |\nशाश्वतस्य च धर्मस्य सुखस्यैकान्तिकस्य च ||२७||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("और, आनंद की स्वाभाविक स्थिति रहने वाली अमृत, अव्यय और अनन्त निर्वेशेश ब्रह्मज्योति का आधार मैं हूं। ");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("आणि, परमसुखाची स्वाभाविक स्थिती असणाऱ्या अमृत, अव्यय आणि शाश्वत निर्वेशेष ब्रह्मज्योतीचा आधार मी आहे.  ");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("brahmaṇo hi pratiṣhṭhāham amṛitasyāvyayasya cha śhāśhvatasya cha dharmasya sukhasyaikāntikasya cha");
            } else {
                sanskritText.setText("brahmaṇo hi pratiṣhṭhāham amṛitasyāvyayasya cha\nśhāśhvatasya cha dharmasya sukhasyaikāntikasya cha");
            }

            englishText.setText("I am the basis of the formless Brahman, the immortal and imperishable, of eternal dharma, and of unending divine bliss.");
        }

        // The timer is started with 2000 and 500 only when no player exists yet; onPause cancels
        // it through cancelCountDown.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourteenVerse27Timer(this, 2000, 500).start();
        }

        // When a player already exists, it is prepared again with this URL, its duration is shown,
        // and with auto play on (the default) it starts only if the activity's current verse is
        // 27.
        if (mediaPlayer != null) {

            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (isAutoPlay) {
                if (ChapterFourteenActivity.currentVerse == 27) {
                    autoPlayVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean connected;
                Context context = getContext();
                connected = isInternetAvailable(context);
                // Offline taps are still accepted while audio is playing, so playback can be
                // paused without a connection.
                if (connected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if creation returns null it is
                    // flipped back so the button state does not change.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // The first tap builds the player from the URL through MediaPlayer.create.
                        // Later taps reuse it through prepareMediaPlayer after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // The duration is refreshed on every accepted tap because the player may have
                    // just been created or re-prepared.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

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

                    // The action follows the player's real state rather than isPlaying: pausing
                    // also stops the polling loop, and starting restarts it.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the activity's selected item goes up by one before the
                        // player is reset and the controls return to the play state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }

                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(VerseFragment56.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(VerseFragment56.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VerseFragment56.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Handle SeekBar touch events
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeks are skipped while the player is idle after a reset, since it has no
                // prepared data source then.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The division happens first in integer math. For example, 45,678 ms /
                            // 100 = 456 per step, so progress 50 seeks to 22,800 ms. Progress is
                            // read after the SeekBar handles this event.
                            int seekTo = mediaPlayer.getDuration() / 100 * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(seekTo);
                            String formattedCurrentTime = formatTime(mediaPlayer.getCurrentPosition());
                            currentTimeText.setText(formattedCurrentTime);
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar so it still drags and updates
                // its own progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is stopped first, then audio that is playing is reset through
        // onPlaybackComplete, so playback does not continue after the fragment pauses.
        cancelCountDown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    public static void autoPlayVerse() {
        // Flips rather than sets the flag, so it expects isPlaying to be false on entry, as
        // onPlaybackComplete leaves it.
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Assumes the player was just prepared; onCreateView calls this only after
        // prepareMediaPlayer.
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Safe to call before any timer exists; the field is kept after cancelling.
     */
    public static void cancelCountDown() {
        // clearing CountDown
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Worked example: 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2, seconds 5,000
        // / 1,000 = 5, producing "1:2:05". Minutes are not zero-padded and only seconds get a
        // leading zero.
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);
        StringBuilder formattedTime = new StringBuilder();
        // The hours field appears only from one hour up, so 65,000 ms prints "1:05".
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":");
        formattedTime.append(seconds < 10 ? "0" : "").append(seconds);
        return formattedTime.toString();
    }

    public static void prepareMediaPlayer() {
        try {
            // Used after reset() has returned the player to its idle state, where a new data
            // source can be set; prepare() blocks until the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // The idle flag and bar are cleared only when both calls succeed; on an exception the
            // trace is printed and the player stays idle.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() drops the data source, so the next tap must go through prepareMediaPlayer before
        // start.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing pending callbacks ends the 150 ms polling loop even if one run was already
        // queued.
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
        if (mediaPlayer.isPlaying()) {
            // The float division avoids truncating to zero: 30,000 ms of 120,000 ms gives 0.25
            // times 100, so progress 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Rescheduling only while playing means the loop stops on its own after a pause or
            // completion.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities come back null and the method returns false.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Requires a validated network, meaning the system confirmed internet access, not just
            // a link.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while querying connectivity also reports no connection.
        return false;
    }
}
