/*
 * Shows one verse in a Devanagari or transliterated form, with a translation in one of three
 * languages picked from stored preferences, and plays the verse's audio from a remote URL through
 * one static MediaPlayer. onCreateView fills the texts, applies the stored theme, and wires the
 * play button and the seek bar; if a player already exists it is prepared again for this verse and
 * may autoplay, and if not, a countdown timer is started. Playback state sits in static fields
 * shared by the static helpers: the button and playVerse start audio, updateProgress and
 * progressUpdater drive the seek bar together, and onPlaybackComplete resets the player and marks
 * it idle. A reset player has no data source, so prepareMedia must run before the next start;
 * onPause cancels the timer and resets any audio that is playing.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;
import android.content.res.Configuration;

public class ChapterVersesFragment29 extends Fragment {

    public TextView sanskritTextView, englishTextView;
    public View rootView;
    public int orientation;
    public ConstraintLayout playVerseLayout, fragmentLayout;
    /**
     * These views are static, so the static helpers can update the screen without an instance;
     * each onCreateView points them at the newest inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, currentTimeView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * One player is shared by every instance of this fragment and stays null until the play button
     * creates it; onPause only resets it, so it outlives the view.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset() has dropped the data source, and cleared by
     * a successful prepareMedia; the button re-prepares while it is true, and the seek bar ignores
     * touches.
     */
    private static boolean playerIdle = false;
    /**
     * Records what the button should show next; it is flipped before the player is paused or
     * started, and flipped back if no player could be created.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public final static Handler handler = new Handler();
    /**
     * Together with updateProgress this forms a loop: each run calls updateProgress, which posts
     * this runnable again after 150 ms only while audio plays. The loop therefore ends when
     * playback stops or when removeCallbacks is called.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Update the seek bar progress
            updateProgress();
            // Get the current playback time
            long currentTime = mediaPlayer.getCurrentPosition();
            // Update the text view
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public static SharedPreferences preferences;

    /**
     * The snackbar is anchored to the chaptersFragmentLayout view inside rootView, so this works
     * only after onCreateView has inflated the layout.
     */
    public static void showMessage(ChapterVersesFragment29 chapterVersesFragment29, String message) {
        Snackbar.make(chapterVersesFragment29.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode the activity's chapter list is hidden while this fragment is shown.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);

        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape; in landscape the static field keeps
        // its earlier value, and its users check it for null before use.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        // Defaults are the first background and day mode when nothing has been stored yet.
        int getBackground = preferences.getInt("Background", 1);
        boolean getNight = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background. Any stored value other than 1 to 3 falls
        // through to the fourth theme, so a stored 7 gives back_4 and playerColorFour.
        if (getNight) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (getBackground == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (getBackground == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (getBackground == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar counts percent. updateProgress turns the position into 0 to 100, and the seek
        // listener turns 0 to 100 back into milliseconds.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int getLanguage = preferences.getInt("SelectLanguage", 1);

        // Language settings 1 and 2 share the Devanagari verse and differ only in the label and
        // translation; any other value shows the transliteration and English. In landscape the
        // verse is one line, and in portrait a newline splits its two halves.
        if (getLanguage == 1 || getLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("नियतं सङ्गरहितमरागद्वेषत: कृतम् | अफलप्रेप्सुना कर्म यतत्सात्त्विकमुच्यते ||२३||");
            else
                sanskritTextView.setText("नियतं सङ्गरहितमरागद्वेषत: कृतम् |\nअफलप्रेप्सुना कर्म यतत्सात्त्विकमुच्यते ||२३||");
            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("जो कर्म सौंपा गया है और बिना आसक्ति के किया जाता है, जो बिना घृणा और फल की इच्छा के बिना किया जाता है, उसे सात्विक कर्म कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("जे कर्म नेमलेले आहे व आसक्तीशिवाय केले जाते, जे रागद्वेष न ठेवता आणि फळप्राप्तीच्या इच्छेविना केले जाते, त्या कर्माला सात्त्विक कर्म म्हणतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("niyataṁ saṅga-rahitam arāga-dveṣhataḥ kṛitam aphala-prepsunā karma yat tat sāttvikam uchyate");
            else
                sanskritTextView.setText("niyataṁ saṅga-rahitam arāga-dveṣhataḥ kṛitam\naphala-prepsunā karma yat tat sāttvikam uchyate");
            englishTextView.setText("Action that is in accordance with the scriptures, which is free from attachment and aversion, and which is done without desire for rewards, is in the mode of goodness.");
        }

        // The timer only starts when no player exists yet. It runs 2000 ms with a tick every 500
        // ms and is cancelled in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse23Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is re-prepared with this verse's URL. Autoplay defaults to true and
        // fires only when ChapterEighteenActivity.globalVerse is 23.
        if (mediaPlayer != null) {
            // prepareMedia sets this verse's URL and prepares it synchronously, so the duration
            // read next belongs to the new source.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && 23 == ChapterEighteenActivity.globalVerse)
                playVerse();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network is required except to pause a player that is already playing. Without
                // one, a message in the stored language is shown instead.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // On the first press the player is created from the URL; after a completion
                    // reset it is only prepared again, because the existing object has no data
                    // source.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // create() returns null when the source cannot be prepared, so the toggle is
                    // undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state decides between pause and start, not isPlaying.
                    // Pausing removes the pending progress update so the bar stops, and starting
                    // calls updateProgress to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is attached on every play. MainActivity.selectedItem is incremented before
                    // the player is reset.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    String message;

                    if (selectLanguage == 1)
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (selectLanguage == 2)
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else
                        message = "Please Connect to Internet..";

                    showMessage(ChapterVersesFragment29.this, message);
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it is idle after a reset, since an
                // idle player has no duration to scale against.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int total_duration = mediaPlayer.getDuration();
                            int seekPosition = ((SeekBar) v).getProgress();
                            // Percent becomes milliseconds with integer division first. For a
                            // duration of 187450 ms at progress 40, 187450 / 100 gives 1874, and
                            // 1874 * 40 gives 74960 ms.
                            int currentPosition = total_duration / 100 * seekPosition;
                            mediaPlayer.seekTo(currentPosition);
                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb
                // before the posted seek reads the progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is cancelled first so it cannot fire after the fragment leaves the screen.
        cancelTimer();

        // Playing audio is not just paused: it is fully reset, so the next view finds an idle
        // player and prepares it again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * isPlaying is flipped rather than set, so it ends up true only when it was false beforehand.
     * The player must already hold a prepared source, and the completion handling matches the play
     * button's.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
    }

    /**
     * Does nothing unless the flag is true and a player exists that is not playing. The player is
     * then prepared again, rewound to the start and played through playVerse.
     */
    public static void restartPlayback(boolean isValidVerse) {
        if (isValidVerse) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    /**
     * The timer is created only when onCreateView finds no player, so it may be null here.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Pauses without a reset, so the data source stays loaded and playerIdle is unchanged; the
     * next start resumes at the same position.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when nonzero, and minutes are never padded. For 3725000 ms, hours is 1,
     * the remainder 125000 gives 2 minutes, and 5000 gives 5 seconds, so the result is "1:2:05";
     * 65000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) (milliseconds % (60 * 60 * 1000)) / (60 * 1000);
        int seconds = (int) ((milliseconds % (60 * 1000)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * setDataSource is only accepted by a player in its reset state. prepare() is synchronous, so
     * it returns only after the stream is ready. Any exception is printed and swallowed, which
     * leaves playerIdle and the seek bar as they were.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Does nothing when the player is not playing, which is how the progressUpdater loop ends on
     * its own.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress as a percentage
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            // Update the seek bar
            playSeekBar.setProgress((int) progress);
            // Post a delayed message to update the progress again
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a network the system has validated as reaching the internet. With no active
     * network the capabilities are null and the result is false, and any exception also gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
