/*
 * Shows one verse with its audio, choosing the verse text, translation and labels from the saved
 * language setting and the screen orientation, and tinting the screen from the saved background or
 * night-mode setting. The player, its views, the progress handler and the playback flags are
 * static, so the click, touch and completion listeners and outside timers all share one player
 * across fragment instances. onCreateView binds the views and either starts a timer when no player
 * exists yet or reloads the existing one and may autoplay. Play taps create or reload the player
 * and toggle start and pause. While audio plays, updateProgress and progressUpdater re-post each
 * other every 150 ms. Completion or onPause resets everything through onPlaybackComplete.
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

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment167 extends Fragment {

    /**
     * These views are static so the static helpers and timers can reach them; each onCreateView
     * rebinds them, so they point at the most recently created view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Shared by every instance and kept across view recreation; it stays null until a play tap or
     * an outside timer creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, telling the tap and seek handlers that the
     * player must be loaded again through prepareMedia before use. A successful prepareMedia
     * clears it.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar and the elapsed-time text. updateProgress posts the next run only
     * while the player is playing, so the chain ends by itself once playback stops, or through
     * removeCallbacks.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            String currentTime = formatTime(currentDuration);
            currentTimeText.setText(currentTime);
        }
    };

    /**
     * Tracks the play/pause icon state; the tap handler and startPlayback flip it rather than set
     * it.
     */
    public static boolean playing = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public TextView sanskritText, englishText;
    public int orientation;

    public static void showMessage(ChapterVersesFragment167 fragment, String message) {
        AppUtils.showNotice(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded and hours appear only when nonzero. Example: 65,000 ms gives 0
     * h, 1 min, 5 s, so "1:05"; 3,725,000 ms gives 1 h, 2 min, 5 s, so "1:2:05".
     */
    public static String formatTime(long timeInMilliseconds) {

        int hours = (int) (timeInMilliseconds / (1000 * 60 * 60));
        int minutes = (int) ((timeInMilliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeInMilliseconds % (1000 * 60)) / 1000);

        StringBuilder time = new StringBuilder();

        if (hours > 0) {
            time.append(hours).append(":");
        }

        time.append(minutes).append(":");

        if (seconds < 10) {
            time.append("0");
        }
        time.append(seconds);

        return time.toString();
    }

    /**
     * Progress is cleared after loading, so the bar keeps its value if loading fails. Any failure
     * here, including calling setDataSource on a player that was not reset, is printed and
     * swallowed.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when prepare succeeds, so after a failed load playerIdle keeps its
            // earlier value and the next tap tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state, which is why playerIdle is set here and why
        // the next play has to go through prepareMedia.
        mp.reset();
        playerIdle = true;
        // Removes any pending progress run so it cannot overwrite the zeroed bar and time.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is a percentage of the track. Example: position 30,000 ms of 120,000 ms gives 0.25
     * * 100 = 25. When the player is not playing, nothing is posted and the update chain stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is bound only in portrait; later text changes on it sit under the same
        // orientation check, and visibility changes check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Night mode overrides the background choice. Background 1 to 3 picks the matching image
        // and player colour, and any other value, including an unexpected one, falls to the fourth
        // set.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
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

        // A maximum of 100 makes progress a percentage, matching updateProgress and the seek
        // conversion below.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterSeven%2F2.mp3?alt=media&token=DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and play
        // label; any other value shows the transliteration and English. Portrait splits the verse
        // over two lines, landscape keeps it on one.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ज्ञानं तेऽहं सविज्ञानमिदं वक्ष्याम्यशेषत: | यज्ज्ञात्वा नेह भूयोऽन्यज्ज्ञातव्यमवशिष्यते ||२||");
            } else {
                sanskritText.setText("ज्ञानं तेऽहं सविज्ञानमिदं वक्ष्याम्यशेषत: |\nयज्ज्ञात्वा नेह भूयोऽन्यज्ज्ञातव्यमवशिष्यते ||२||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText
                        .setText("मैं तुमको वास्तविक ज्ञान और दिव्य ज्ञान दोनों को पूरी तरह से बताता हूं। यह जानने के बाद तुम्हें कुछ जानने को शेष नहीं रहेगा।     ");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText
                        .setText("प्रत्यक्ष ज्ञान आणि दिव्य ज्ञान हे दोन्ही प्रकारचे ज्ञान मी तुला पूर्णपणे सांगतो. हे जाणल्यावर तूला आणखी काही जाणवायचे शिल्लक राहणार नाही. ");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("jñānaṁ te ’haṁ sa-vijñānam idaṁ vakṣhyāmyaśheṣhataḥ yaj jñātvā neha bhūyo ’nyaj jñātavyam-avaśhiṣhyate");
            } else {
                sanskritText.setText("jñānaṁ te ’haṁ sa-vijñānam idaṁ vakṣhyāmyaśheṣhataḥ\nyaj jñātvā neha bhūyo ’nyaj jñātavyam-avaśhiṣhyate");
            }
            englishText.setText(
                    "I shall now reveal unto you fully this knowledge and wisdom, knowing which nothing else remains to be known in this world.");
        }

        // With no player yet, the next step is deferred to a timer of 2000 ms that ticks every 500
        // ms. It is cancelled in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse2Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is loaded again and its duration shown. Playback
        // starts at once when IsAutoPlay (default true) is on and ChapterSevenActivity.currentPage
        // is 2.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 2) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs a validated network. Without one, a notice is shown in the
                // selected language and no state changes, unless the tap pauses a playing verse.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is known to exist and is flipped back below
                    // when creation returns null, so a failed load leaves the state unchanged.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a ready player or null, so no prepareMedia
                        // call is needed on this branch.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start is chosen from the player's real state, not from the playing
                    // flag; starting also begins the progress chain.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap. On completion it advances
                        // MainActivity.selectedItem by one and resets the player and UI through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                ChapterVersesFragment167.onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The notice follows the same language codes as the verse text, with English
                    // for any code other than 1 or 2.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment167.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment167.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment167.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped before the player exists and after a reset, when getDuration
                // and seekTo need a loaded player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar progress is a percentage of the track length
                            int playPosition = (mediaPlayer
                                    .getDuration() / 100) * seekBar.getProgress();
                            // Example: a duration of 120,000 ms gives 1,200 ms per percent, so
                            // progress 25 seeks to 30,000 ms. Integer division drops the
                            // remainder: 1,999 ms gives 19 ms per percent.
                            mediaPlayer.seekTo(playPosition);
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
        cancelCountDownTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects a loaded, non-null player; callers check it before calling. It starts the progress
     * chain and sets the same completion handling as a play tap.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    ChapterVersesFragment167.onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Returns false when there is no active network or no capabilities for it, and on any
     * exception, including a null context.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // Only a validated internet connection counts as available
            networkAvailable = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return networkAvailable;
    }

}
