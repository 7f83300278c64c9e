/*
 * Shows one verse of chapter seventeen as text and plays its recitation through one static
 * MediaPlayer that outlives any single fragment instance. onCreateView binds the views into static
 * fields, picks the background and verse text from SharedPreferences, and then does one of two
 * things: it starts a delayed auto-play timer when no player exists, or it re-prepares the
 * existing player and may start it at once. The play button, startPlayback and onPlaybackComplete
 * share the static flags playing and playerIdle. Once onPlaybackComplete resets the player to
 * idle, prepareAudio must run before the next start. While the player is playing, progress is
 * driven by the handler reposting progressUpdater every 150 ms.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterSeventeenFragment4 extends Fragment {
    // TextViews for both languages
    public TextView englishTextView, sanskritTextView;

    // MediaPlayer & player views
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, so it holds no data source. prepareAudio
     * sets it back to false only after prepare succeeds. The click handler and the seek listener
     * both check it before touching the player.
     */
    private static boolean playerIdle = false;
    /**
     * The player views are static so the static playback methods can reach them. Each onCreateView
     * rebinds them to its own layout, so they point at the most recently created instance.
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
    public static SharedPreferences preferences;
    /**
     * Shared by updateProgress, which posts progressUpdater, and by the pause and reset paths,
     * which remove it.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress first, which reposts this runnable only while the player is
     * playing, so the loop ends by itself once playback stops. The time label is refreshed on
     * every run.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Drives the play/pause icon and the prompt, not the player itself. The click handler flips it
     * before acting, and onPlaybackComplete clears it.
     */
    public static boolean playing = false;
    /**
     * Created only in onCreateView when no player exists, and cancelled through
     * cancelAutoPlayTimer in onPause.
     */
    public static CountDownTimer autoPlayTimer = null;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public View rootView;
    public int orientation;

    /**
     * Takes the fragment so the anonymous click listener can pass ChapterSeventeenFragment4.this.
     * It forwards rootView, the layout id and a short duration to AppUtils.showSnackbar.
     */
    public static void showSnackbar(ChapterSeventeenFragment4 context, String msg) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, msg, BaseTransientBottomBar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            // Hide chapters list
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is not rebound here, so its text is set only in portrait, and
        // the play paths check it for null before use.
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

        // The same static preferences field is read later by the click handler, and the auto-play
        // check reads it too.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode wins over the chosen background. Background 1 is the default, and any value
        // outside 1 to 3, such as 0 or 7, falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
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

        // Initialize SeekBar
        seekBar.setMax(100);

        // Set Audio URL
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterSeventeen%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Setting text for TextViews
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with a translation and a prompt in that
        // language. Any other value shows the transliteration with English. Landscape keeps the
        // verse on one line, while portrait splits it with a newline.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("सत्त्वानुरूपा सर्वस्य श्रद्धा भवति भारत | श्रद्धामयोऽयं पुरुषो यो यच्छ्रद्ध: स एव स: ||३||");
            } else {
                sanskritTextView.setText("सत्त्वानुरूपा सर्वस्य श्रद्धा भवति भारत |\nश्रद्धामयोऽयं पुरुषो यो यच्छ्रद्ध: स एव स: ||३||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("हे भारता ! विभिन्न प्राकृतिक गुणों के तहत मानव जीवन के लिए उपयुक्त ऐसी विशेष प्रकार की श्रद्धा उसे प्राप्त होती है। जीव द्वारा प्राप्त गुनों के अनुसार वह विशेष प्रकार की श्रद्धा से युक्त हैं ऐसा कहा जाता हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("हे भारता ! विविध प्राकृतिक गुणांच्या अंतर्गत मनुष्याच्या जीवनास अनुरूप अशी विशिष्ट प्रकारची श्रद्धा त्याला प्राप्त होते. जीवाने प्राप्त केलेल्या गुणांनुसार तो विशिष्ट प्रकारच्या श्रद्धेने युक्त असल्याचे म्हटले जाते.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("sattvānurūpā sarvasya śhraddhā bhavati bhārata śhraddhā-mayo ‘yaṁ puruṣho yo yach-chhraddhaḥ sa eva saḥ");
            } else {
                sanskritTextView.setText("sattvānurūpā sarvasya śhraddhā bhavati bhārata\nśhraddhā-mayo ‘yaṁ puruṣho yo yach-chhraddhaḥ sa eva saḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishTextView.setText("The faith of all humans conforms to the nature of their mind. All people possess faith, and whatever the nature of their faith, that is verily what they are.");
        }

        // With no player yet, auto-play waits on a timer built for this fragment with 2000 and
        // 500. onPause cancels it if the page is left first.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterSeventeenVerse3Timer(ChapterSeventeenFragment4.this, 2000,
                    500);
            autoPlayTimer.start();
        }

        // A player left from an earlier page is re-prepared with this page's URL. Auto-play also
        // needs IsAutoPlay (default true) and ChapterSeventeenActivity.currentVerse equal to 3.
        if (mediaPlayer != null) {
            // Preparing Media Player
            prepareAudio();

            // Setting textView for duration
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterSeventeenActivity.currentVerse == 3) {

                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Only a validated network counts; offline presses with nothing playing leave the
                // player and flag untouched and only show a message in the chosen language.
                boolean isNetworkAvailable = isNetworkAvailable(getContext());
                if (isNetworkAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists so the icon below shows the
                    // requested state.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first press builds the player from the URL. Later presses run
                        // setDataSource and prepare again once onPlaybackComplete has reset the
                        // player to idle.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Preparing Media Player
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null when the audio cannot be loaded. In that
                    // case the flag is flipped back and nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Setting textView for duration
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the flag, while the start or pause below follows the
                    // player's actual state.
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

                    // Pausing removes any pending progressUpdater so the bar freezes. Starting
                    // calls updateProgress, which begins the 150 ms loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is set again on every press, so each press replaces the
                    // previous one.
                    if (mediaPlayer != null) {
                        // Natural completion advances MainActivity.selectedItem by one before
                        // resetting; stopping through onPause resets without advancing it.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Offline with nothing playing: only a message appears, using the same
                    // language choice as the verse text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterSeventeenFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterSeventeenFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterSeventeenFragment4.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no duration, so seeking is skipped while playerIdle is true.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing first truncates. A 61,250 ms track gives 612 ms per
                            // percent, so progress 50 seeks to 30,600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves the
                // thumb.
                return false;
            }
        });

        return rootView;
    }

    // Stop the auto-play timer and any playing audio
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page cancels a pending auto-play and fully resets a player that is playing.
        // A paused player is left as it is.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the player, which must already be prepared, and shows the pause icon; onCreateView
     * calls it when auto-play applies. The playing flag is flipped, not set, so it reads true
     * afterwards only if it was false on entry. A completion listener is set here because this
     * path bypasses the click handler.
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
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was created, for example when a player already existed at
     * onCreateView.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds: 3,725,000 ms gives 1, 2 and 5.
     * The hour part is passed only when above zero, minutes are not padded, and seconds below 10
     * get a leading "0" part. So 65,000 ms gives minute 1 with "0" and 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60)); // 1 hour = 3600000 ms
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60)); // 1 minute = 60000 ms
        int seconds = (int) ((((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000)); // Remaining seconds

        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "", minutes, ":", AppUtils.concat((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Loads audioUrl into the player and prepares it synchronously, so the call blocks until the
     * audio is ready. The player must be idle, as it is after onPlaybackComplete's reset. On any
     * exception the trace is printed and playerIdle keeps its value, so the click handler tries
     * again on the next press.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reset MediaPlayer when playback completes
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to idle without releasing it, so the same object is reused and
        // must go through prepareAudio before it can start again. playerIdle records that state.
        mp.reset();
        playerIdle = true;
        // Removing progressUpdater stops the progress loop even if a run was already queued.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Method to update the SeekBar and TextView progress
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress as a float
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;

            // Update SeekBar
            seekBar.setProgress((int) progress);

            // Update handler
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only the active network, and only once the system has validated it, so a connection
     * without working internet reads as offline. Any exception, such as from a null context,
     * returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
