/*
 * Shows one verse in the language chosen in shared preferences and plays its recitation audio from
 * a remote URL through one static MediaPlayer. onCreateView binds the views into static fields,
 * applies a background from preferences and fills the text for the current orientation. It then
 * either starts a ChapterSixteenAutoPlayTimer when no player exists, or prepares the existing
 * player and may auto-play it. The play button, the seek bar touch listener, the Handler-driven
 * seekBarUpdater loop and onPlaybackComplete all share that player, the playerIdle and isPlaying
 * flags and the static views. After a reset, playerIdle makes the next play tap call prepareMedia
 * and makes seek touches do nothing until then.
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
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class ChapterVersesFragment extends Fragment {
    /**
     * Reassigned on every onCreateView and read again inside the play button listener for the
     * message language.
     */
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;

    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset and false only when prepareMedia succeeds; it
     * starts false, so a player built by MediaPlayer.create counts as ready.
     */
    private static boolean playerIdle = false;
    /**
     * Created only while no player exists; stopTimer cancels it from onPause.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Drives the play/pause icon, while the real start or pause decision is made from
     * mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public TextView sanskritText, englishText;
    public int orientation;
    public View rootView;
    public ConstraintLayout chaptersLayout, playLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the chapter list but keeps its space in the layout, unlike GONE.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;

        // In landscape playLabel is not reassigned and keeps its earlier value, so later uses
        // check for null or for portrait orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int index;
        // Night mode wins over the index; 1 to 3 pick their own pair, and any other stored value,
        // such as 0 or 4, falls to back_4 and playerColorFour.
        index = this.preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorNight));
        } else if (index == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorOne));
        } else if (index == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorTwo));
        } else if (index == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which both updateSeekBar and the seek
        // arithmetic rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;

        int lang = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 share the Devanagari verse and differ only in label and translation; any
        // other value gets the romanized verse and English.
        if (lang == 1 || lang == 2) {
            // Landscape shows the verse on one line; portrait breaks it into two with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("असौ मया हत: शत्रुर्हनिष्ये चापरानपि | ईश्वरोऽहमहं भोगी सिद्धोऽहं बलवान्सुखी ||१४||");
            else
                sanskritText.setText("असौ मया हत: शत्रुर्हनिष्ये चापरानपि |\nईश्वरोऽहमहं भोगी सिद्धोऽहं बलवान्सुखी ||१४||");

            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");

                englishText.setText("राक्षसी मनुष्य सोचता है की, यह मेरा दुश्मन है और मैंने उसे मार दिया है और मेरे अन्य दुश्मन भी मारे जाएंगे। मैं सबका ईश्वर हूं। मै ही भोगी हूं। मै उत्तम, बलवान और प्रसन्न हूं। इस प्रकार राक्षसी लोग अज्ञान से मोहित रहते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");

                englishText.setText("आसुरी मनुष्य विचार करतो की, हा माझा शत्रू आहे आणि मी त्याला मारले आहे आणि माझे इतर शत्रूही मारले जातील. मी सर्वांचा ईश्वर आहे. मीच भोक्ता आहे. मी परिपूर्ण, बलवान आणि सुखी आहे. अशा प्रकारे आसुरी लोक अज्ञानाने मोहित झालेले असतात.");
            }


        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("asau mayā hataḥ śhatrur haniṣhye chāparān api īśhvaro ’ham ahaṁ bhogī siddho ’haṁ balavān sukhī");
            else
                sanskritText.setText("asau mayā hataḥ śhatrur haniṣhye chāparān api\nīśhvaro ’ham ahaṁ bhogī siddho ’haṁ balavān sukhī");

            englishText.setText("The demoniac persons think, \"That enemy has been destroyed by me, and I shall destroy the others too! I am like God himself, I am the enjoyer, I am powerful, and I am happy.\" In this way, they are deluded by ignorance.");
        }

        // The timer runs 2000 ms with 500 ms ticks and receives this fragment.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixteenAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();

        }

        // prepareMedia runs whether or not playerIdle is set, and any failure in it is only
        // printed before the duration is read.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play needs the IsAutoPlay preference (true when unset) and the activity's
            // current verse to be 14.
            if (preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSixteenActivity.currentVerse == 14) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An already playing player passes this check, so a tap can still pause while
                // offline.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first and flips back below if no player could be made,
                    // leaving the UI state unchanged.
                    isPlaying = !isPlaying;
                    // MediaPlayer.create prepares synchronously and returns null on failure, which
                    // the next null check handles.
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

                    if (isPlaying) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Checking the player, not isPlaying, decides the action; the pending updater
                    // is removed before pausing so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(seekBarUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // Replaced on every tap; on completion the shared selectedItem counter
                        // moves forward before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }


                } else {

                    // The offline message follows the same language preference as the verse text.
                    int lang = preferences.getInt("SelectLanguage", 1);
                    if (lang == 1) {
                        showMessage(ChapterVersesFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (lang == 2) {
                        showMessage(ChapterVersesFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment.this, "Please Connect to Internet..");
                    }
                }


            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Seeking is skipped while the player is reset and not yet prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Division runs first: a 123456 ms track gives 1234 ms per step, so
                            // progress 50 seeks to 61700 rather than 61728.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });

                }

                // Returning false leaves the seek bar to handle the touch and move its thumb.
                return false;
            }

        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground cancels the timer and, if audio is playing, stops it through the
        // full reset in onPlaybackComplete.
        stopTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }

        }
    }

    /**
     * Expects mediaPlayer to exist and be prepared, as onCreateView ensures before calling it;
     * with isPlaying false the toggle sets it true to match the pause icon.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;

        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();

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
     * Does nothing when no timer was created.
     */
    public static void stopTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * 3725000 ms gives hours 1, remainder 125000, minutes 2 and seconds 5, so "1:2:05"; 65000 ms
     * gives "1:05", with minutes never padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int remainder = (int) (milliseconds % 3600000);
        int minutes = remainder / 60000;
        remainder = remainder % 60000;
        int seconds = remainder / 1000;

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * prepare() is synchronous and blocks the caller until the stream is ready. Failures are only
     * printed, and the bar is zeroed only on success.
     */
    public static void prepareMedia() {
        try {
            // Reuses the same audioUrl and expects a player in its idle state, as left by reset in
            // onPlaybackComplete.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {

        // reset drops the data source and puts the player back in its idle state, which is why
        // playerIdle is set and the next tap must prepare again.
        mediaPlayer.reset();
        playerIdle = true;
        // Removes any pending tick so the updater loop stops.
        handler.removeCallbacks(seekBarUpdater);
        isPlaying = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) returns.
        currentTimeText.setText("0:00");
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that first
     * initializes this class, and the bar updates run there.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateSeekBar first, which reposts this runnable every 150 ms while audio
     * plays, so the loop ends by itself on pause or completion.
     */
    public static final Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(ChapterVersesFragment.formatTime(currentPosition));
        }
    };

    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division: 30000 ms of 120000 gives 0.25, times 100,
            // progress 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(seekBarUpdater, 150);
        }
    }

    /**
     * Counts as online only when the system has validated internet access on the active network;
     * no active network gives null capabilities, and any exception returns false.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void showMessage(ChapterVersesFragment chapterVersesFragment, String message) {
        // Anchors the snackbar in this fragment's inflated layout, so rootView must already be set
        // by onCreateView.
        Snackbar.make(chapterVersesFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
