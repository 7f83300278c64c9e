/*
 * Shows one verse with its translation and plays its audio from a remote URL through a single
 * MediaPlayer held in static fields, with a play/pause button, a 0 to 100 seek bar and elapsed and
 * total time labels. onCreateView binds the views into those static fields, applies the saved
 * background and language, and wires up the button and the seek bar; the static methods then act
 * on whichever views were bound last. The player moves between prepared, after create() or
 * prepareAudio, and idle, after reset() in onPlaybackComplete, and playerIdle tracks which. While
 * audio plays, progressRunnable and updateProgress repost each other every 150 ms, and onPause
 * cancels the timer and stops audio through the completion path.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment265 extends Fragment {

    /**
     * The views are static so that the static playback methods and progressRunnable can update
     * them; each onCreateView rebinds them to the newest layout.
     */
    public @SuppressLint("StaticFieldLeak")
    static TextView playText,currentTimeText,totalDurationText;
    public @SuppressLint("StaticFieldLeak")
    static SeekBar seekBar;
    public @SuppressLint("StaticFieldLeak")
    static Button playVerseButton;

    public static String audioUrl;
    public TextView sanskritVerseText,englishVerseText;
    public static final Handler handler = new Handler();
    /**
     * Posted on the handler. updateProgress moves the bar and reposts this runnable, then the
     * elapsed label is refreshed; the chain ends once the player stops playing, because
     * updateProgress only reposts while isPlaying() is true.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public View rootView; public static MediaPlayer mediaPlayer;  public static boolean isVersePlaying=false;
    /**
     * True from reset() in onPlaybackComplete until the next successful prepareAudio. While it is
     * true the player has no data source, so seek touches are ignored and a button press prepares
     * the player again.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences prefs; public int orientation;
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout backgroundLayout,playVerseLayout;

    /**
     * Shows a short Snackbar through AppUtils, using this fragment's root view and the
     * chaptersFragmentLayout id.
     */
    public static void showMessage(final ChapterVersesFragment265 ctx, final String message){    AppUtils.displayMessage(ctx.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT        );   }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);      
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse) { MainActivity.chaptersList.setVisibility(View.INVISIBLE); }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is only bound outside landscape, and every later use of it either checks for
        // null or sits behind the same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playText = rootView.findViewById(R.id.playTextView); }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);        
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the saved background. Otherwise 1, 2 and 3 each pick their own
        // drawable and player colour, and any other value falls back to the fourth set.
        int Background = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (Background == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (Background == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (Background == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // With a maximum of 100, the bar's progress is a percentage of the track, which the seek
        // and progress arithmetic below rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F35.mp3?alt=media&token=YOUR_STORAGE_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = prefs.getInt("SelectLanguage",1);
        // Values 1 and 2 show the verse in Devanagari with their own translation and button label;
        // any other value shows the romanised verse with the English translation.
        if(selectLanguage!=1&&selectLanguage!=2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playText.setText("Play This Verse"); }
            // In landscape the last two verse lines are joined into one line, leaving a single
            // line break.
            sanskritVerseText.setText((orientation != Configuration.ORIENTATION_LANDSCAPE)
                    ? "śhrī bhagavān uvācha\nasanśhayaṁ mahā-bāho mano durnigrahaṁ chalam\nabhyāsena tu kaunteya vairāgyeṇa cha gṛihyate"
                    : "śhrī bhagavān uvācha\nasanśhayaṁ mahā-bāho mano durnigrahaṁ chalam abhyāsena tu kaunteya vairāgyeṇa cha gṛihyate");
            englishVerseText.setText("Lord Krishna said: O mighty-armed son of Kunti, what you say is correct; the mind is indeed very difficult to restrain. But by practice and detachment, it can be controlled.");
        }  else{
            sanskritVerseText.setText((orientation != Configuration.ORIENTATION_LANDSCAPE)
                    ? "श्रीभगवानुवाच |\nअसंशयं महाबाहो मनो दुर्निग्रहं चलम् |\nअभ्यासेन तु कौन्तेय वैराग्येण च गृह्यते ||३५|| "
                    : "श्रीभगवानुवाच |\nअसंशयं महाबाहो मनो दुर्निग्रहं चलम् | अभ्यासेन तु कौन्तेय वैराग्येण च गृह्यते ||३५||");
            if(selectLanguage==1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playText.setText("इस श्लोक को सुनें");}
                englishVerseText.setText("भगवान कृष्ण ने कहा: हे महाबाहु कौंतेय! बेचैन मन निस्संदेह नियंत्रित करने के लिए बेहद मुश्किल है; लेकिन उचित अध्ययन और अनासक्ति के साथ, मन को वश में करना संभव है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playText.setText("हा श्लोक ऐका"); }
                englishVerseText.setText("भगवान श्रीकृष्ण म्हणाले: हे महाबाहू कौंतेया ! चंचल मनाला संयमित करणे निःसंशय अत्यंत कठीण आहे; पण योग्य अभ्यासाने आणि अनासक्तीद्वारे मनाला वश करणे शक्य आहे. ");
            }
        }
        // With no player yet, a ChapterSixVerse35Timer is started with 2000 and 500 ms. It is kept
        // in countDownTimer so that cancelTimer in onPause can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixVerse35Timer(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            // Autoplay needs the IsAutoPlay preference, which defaults to true, and
            // ChapterSixActivity.currentVerse to be 35.
            if (isAutoPlay && (ChapterSixActivity.currentVerse == 35)) {
                playAudio();
            }
        }
        playVerseButton.setOnClickListener(v -> {
            // Pressing is allowed when online, or when audio is already playing, so pausing still
            // works without a network.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isVersePlaying = !isVersePlaying;
                // create() returns a prepared player. An existing one is prepared again instead,
                // once it is in the idle state that reset() in onPlaybackComplete leaves
                // it in.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                // create() returns null when it cannot load the URL; flipping the flag back leaves
                // the button state as it was.
                if (mediaPlayer == null) {
                    isVersePlaying = !isVersePlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isVersePlaying) {
                    if (playText != null) playText.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) playText.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The player's real state decides between pause and start, while isVersePlaying
                // above only decides the icon and the label.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion MainActivity.selectedItem is incremented before the player is
                    // reset and the controls go back to play.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++; onPlaybackComplete(mp);
                    });
                }
            } else {
                int sl = prefs.getInt("SelectLanguage", 1);
                if (sl == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (sl == 2) {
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
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar runs from 0 to 100, so seek to that share of the duration
                            int value = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            // Example: for a 61,234 ms track at progress 50, 61234 / 100 is 612 by
                            // integer division, and 612 times 50 gives a seek to 30,600 ms.
                            mediaPlayer.seekTo(value);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so its thumb still moves and
                // the posted seek reads the new progress.
                return false;
            }
        });
        return rootView;
    }
    /**
     * Starts the prepared player and shows the pause icon. isVersePlaying is toggled, as in the
     * button handler, so the call expects a stopped player.
     */
    public static void playAudio() {
        isVersePlaying = !isVersePlaying;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++; onPlaybackComplete(mp);
            });
        }
    }
    /**
     * Runs only for the selected verse, with a player that exists and is not playing. It prepares
     * again, rewinds to 0 and starts playback.
     */
    public static void restartPlayback(boolean isSelectedVerse) {
        if (isSelectedVerse) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    playAudio();
                }
            }
        }
    }
    public static void cancelTimer() { if (countDownTimer != null) countDownTimer.cancel();  }
    /**
     * Unlike onPlaybackComplete, this keeps the data source and the position, so a later start()
     * resumes where playback left off.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isVersePlaying = false;
            if (playText != null) playText.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }
    /**
     * Example: 65,000 ms gives 0 hours, 1 minute and 5 seconds; the hours part is empty, and
     * seconds under 10 get a leading "0", giving 1:05. Minutes are not padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60)) / 1000;
        String hoursFormat = hours > 0 ? AppUtils.concat(hours, ":") : "";
        String secondsFormat = seconds < 10 ? "0" : "";
        return AppUtils.concat(hoursFormat, minutes, ":", AppUtils.concat(secondsFormat, seconds));
    }
    /**
     * On failure the stack trace is printed and nothing else changes, so playerIdle keeps its old
     * value and the bar is not reset.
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

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() drops the data source and puts the player in the idle state, so the next play
        // has to go through prepareAudio.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isVersePlaying = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: at 30,000 ms of a 120,000 ms track, 30000 / 120000.0 is 0.25, times 100 sets the
     * bar to 25. The next update is posted 150 ms later.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            int progress = (int) ((currentPosition / (float) duration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * Returns false when there is no active network, when its capabilities are null, or when any
     * lookup throws; true only if the network reports the internet capability.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null)
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Leaving the screen while audio plays runs the completion path, so playback stops and the
        // player is reset to idle; the next press prepares it again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
}
