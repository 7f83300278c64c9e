/*
 * Shows one verse of chapter ten in the script, language and layout chosen by saved preferences
 * and screen orientation, and plays its recitation through a MediaPlayer held in static fields
 * together with the player views. Playback starts from the play button, from a deferred load
 * timer, or from startPlayback. progressUpdater and updateProgress repost each other on the
 * handler every 150 ms to move the seek bar and the clock. onPlaybackComplete resets the player
 * and sets playerIdle, so prepareAudio must run before the next play; onPause cancels the timer
 * and ends playback the same way.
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
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterTenVerseFragment12 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete until prepareAudio succeeds. While it is true, seeking is
     * ignored and the next button press prepares the player again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersFragmentLayout;
    public int orientation;
    public TextView sanskritVerseView, englishVerseView;
    public View rootView;
    public static SharedPreferences preferences;
    /**
     * A Handler built with no arguments uses the Looper of the thread that creates it, and it is
     * shared by every instance of this fragment.
     */
    public static final Handler handler = new Handler();
    /**
     * Follows what the button shows rather than the player's own state. It is flipped on each
     * press and cleared by onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    // Refreshes the seek bar and the elapsed time while audio is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long time = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(time));
        }
    };
    /**
     * Set only while there is no player yet; cancelLoadTimer stops it.
     */
    public static CountDownTimer loadTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape this static field keeps whatever it last held, possibly null, which is why
        // the code that changes its visibility checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence over the background choice, and any value other than 1, 2 or
        // 3 falls through to the fourth background set.
        int getMode = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (getMode == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (getMode == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (getMode == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Seek bar progress is a percentage of the track, from 0 to 100.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F30.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the verse in its native script, with a translation picked by the
        // value. Any other value shows the transliteration and the English translation.
        int getLanguage = preferences.getInt("SelectLanguage", 1);
        if (getLanguage == 1 || getLanguage == 2) {
            // Landscape keeps both half-lines on one line; portrait breaks them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("प्रह्लादश्चास्मि दैत्यानां काल: कलयतामहम्" + " | " + "मृगाणां च मृगेन्द्रोऽहं वैनतेयश्च पक्षिणाम्" + " ||३०||");
            else
                sanskritVerseView.setText("प्रह्लादश्चास्मि दैत्यानां काल: कलयतामहम्" + " |" + "\n" + "मृगाणां च मृगेन्द्रोऽहं वैनतेयश्च पक्षिणाम्" + " ||३०||");
            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("राक्षसों में मैं भक्तराज प्रह्लाद हूँ, जुल्म करने वालों में मैं समय हूँ, जानवरों में मैं शेर हूँ और पक्षियों में मैं चील हूँ।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("दैत्यांमध्ये भक्तराज प्रह्लाद मी आहे, दमन करणाऱ्यांमध्ये काळ मी आहे, पशूंमध्ये सिंह मी आहे आणि पक्ष्यांमध्ये गरुड मी आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("prahlādaśh chāsmi daityānāṁ kālaḥ kalayatām aham mṛigāṇāṁ cha mṛigendro ’haṁ vainateyaśh cha pakṣhiṇām");
            else
                sanskritVerseView.setText("prahlādaśh chāsmi daityānāṁ kālaḥ kalayatām aham" + "\n" + "mṛigāṇāṁ cha mṛigendro ’haṁ vainateyaśh cha pakṣhiṇām");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseView.setText("I am Prahlad amongst the demons; amongst all that controls I am time. Know me to be the lion amongst animals, and Garud amongst the birds.");
        }
        // With no player yet, loading is deferred to a 2000 ms timer ticking every 500 ms; onPause
        // cancels it.
        if (mediaPlayer == null) {
            loadTimer = new AutoPlayTimer41(this, 2000, 500);
            loadTimer.start();
        }
        if (mediaPlayer != null) {
            // An existing player was reset on completion or pause, so it needs a new data source
            // and prepare before its duration is valid. Autoplay only runs when currentVerse is
            // 30, matching this verse.
            prepareAudio();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTenActivity.currentVerse == 30)
                startPlayback();
        }
        playVerseButton.setOnClickListener(view -> {
            boolean isInternet = isNetworkAvailable(getContext());
            // Without a network, a press is accepted only while audio is playing, so playback can
            // still be paused offline.
            if (isInternet || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped before the player exists. If creation fails below, it is flipped back
                // and the press changes nothing.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) prepareAudio();
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The choice between pause and start follows the player's real state, not
                // isPlaying.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // Finishing the verse moves MainActivity.selectedItem on by one before
                            // the player is reset.
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            onPlaybackComplete(player);
                        }
                    });
                }
            } else {
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1)
                    showMessage(ChapterTenVerseFragment12.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selectedLanguage == 2)
                    showMessage(ChapterTenVerseFragment12.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else showMessage(ChapterTenVerseFragment12.this, "Please Connect to Internet..");
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar) view).getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // Integer division drops the remainder first. For example, 65,432 ms
                            // gives 654 ms per percent, so progress 50 seeks to 32,700 ms and
                            // progress 100 seeks to 65,400 ms.
                            int currentPosition = progress * (totalDuration / 100);
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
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
     * Shows a short snackbar on this fragment's root view, anchored to the chapter layout id.
     */
    public static void showMessage(ChapterTenVerseFragment12 verseFragment, String message) {
        AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Stops the pending load and any running playback when the fragment pauses
    @Override
    public void onPause() {
        super.onPause();
        cancelLoadTimer();
        // A paused player is not reset here; only one that is currently playing is ended.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * Callers check mediaPlayer for null before calling. This flips isPlaying, shows the pause
     * icon, starts the player, begins the progress loop, and sets the same completion handling as
     * the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(player);
                }
            });
        }
    }

    /**
     * Safe to call when no timer was created; it does nothing then.
     */
    public static void cancelLoadTimer() {
        if (loadTimer != null)
            loadTimer.cancel();
    }


    // Formats milliseconds as [h:]m:ss
    public static String formatDuration(long ms) {
        // For 3,725,000 ms: hours = 1, the remainder 125,000 gives minutes = 2 and seconds = 5.
        // Seconds under 10 get a leading "0", while minutes are not padded.
        int hours = (int) (ms / (1000 * 60 * 60));
        int minutes = (int) ((ms % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((ms % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.numberThenText(hours, ":") : "", minutes, ":", AppUtils.textThenNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource is valid only on an idle player, which reset() in onPlaybackComplete provides.
     * prepare() blocks the calling thread until the stream is ready. On failure the stack trace is
     * printed and playerIdle stays true, so the next press tries again.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // A freshly prepared track starts from the beginning, so the bar is set back to zero.
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state, so the next play must go through
        // prepareAudio. The parameter shadows the static field; completion and onPause both pass that
        // same player.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // Matches formatDuration(0), so the clock reads the same as a new track.
        currentTimeView.setText("0:00");
    }


    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division gives a fraction, for example 30,000 ms of 120,000 ms is 0.25, which
            // becomes progress 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            int progressValue = (int) (progress * 100);
            playSeekBar.setProgress(progressValue);
            // Reposting only while playing ends the loop once the player pauses or stops; pause
            // and completion also remove any post that is still pending.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has the VALIDATED capability. It returns false
     * when there is no active network, since the capabilities are then null, and also when any
     * exception is thrown.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isInternet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternet;
    }

}
