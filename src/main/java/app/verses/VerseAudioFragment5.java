/*
 * Shows one verse, in the script and translation picked by a saved language preference, with a
 * player that streams the verse's audio. Static fields hold the player, its views and the play
 * state. The instance handlers and the static helpers use them together, and each onCreateView
 * points the static view fields at the views it has just inflated. The play button creates or
 * re-prepares the player and toggles it. While audio plays, progressUpdater and updateProgress
 * post to each other every 150 ms to move the seek bar. Completion, and onPause while playing,
 * call resetPlayback, which returns the player to its idle state.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseAudioFragment5 extends Fragment {

    /**
     * The one main-thread handler that runs the progress loop; resetPlayback and a pause remove
     * progressUpdater from it.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has reset the player; the next click or seek checks it before using
     * the player, and prepareAudio sets it back to false.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences prefs;
    /**
     * Tracks the play state the button shows; it is flipped on each click rather than read from
     * the player.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * Each run moves the bar, through updateProgress, and then shows the current position as text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public int orientation;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, contentLayout;

    /**
     * Shows a short snackbar through AppUtils, anchored to the given fragment's root view.
     */
    public static void showMessage(VerseAudioFragment5 v, String message) {
        AppUtils.showSnackbar(v.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playLabel is only looked up outside landscape, so every later use checks it for null or
        // repeats the same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background values 1, 2 and 3 pick their own drawable and player colour, and any other
        // value falls through to the fourth set; night mode overrides all of them.
        int bg = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        if (isNightMode) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (bg == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (bg == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (bg == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar counts percent of the track, so the seek listener and updateProgress both scale
        // by 100.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F40.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in the label and
        // translation; any other value gets the transliteration and the English translation.
        // Landscape puts the verse on one line, and other orientations break it into four.
        int lang = prefs.getInt("SelectLanguage", 1);
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("नम: पुरस्तादथ पृष्ठतस्ते नमोऽस्तु ते सर्वत एव सर्व | अनन्तवीर्यामितविक्रमस्त्वं सर्वं समाप्नोषि ततोऽसि सर्व: ||४०||");
            else
                sanskritText.setText("नम: पुरस्तादथ पृष्ठतस्ते\n" +
                        "नमोऽस्तु ते सर्वत एव सर्व |\n" +
                        "अनन्तवीर्यामितविक्रमस्त्वं\n" +
                        "सर्वं समाप्नोषि ततोऽसि सर्व: ||४०||");

            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("आपको आगे, पीछे और सभी तरफ से मेरा नमस्कार। हे अनंतवीर्य ! आप अनंत शक्ति के स्वामी हैं, आप सर्वव्यापी हैं और इसलिए आप ही सब कुछ हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");
                englishText.setText("तुम्हाला पुढून, पाठीमागून आणि सर्व बाजूंनी नमस्कार असो. हे अनंतविर्य ! तुम्ही अपार शक्तीचे स्वामी आहात, तुम्ही सर्वव्यापी आहात आणि म्हणून सर्व काही तुम्हीच आहात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("namaḥ purastād atha pṛiṣhṭhatas te\nnamo ’stu te sarvata eva sarva\nananta-vīryāmita-vikramas tvaṁ\nsarvaṁ samāpnoṣhi tato ’si sarvaḥ");
            else
                sanskritText.setText("namaḥ purastād atha pṛiṣhṭhatas te namo ’stu te sarvata eva sarva ananta-vīryāmita-vikramas tvaṁ sarvaṁ samāpnoṣhi tato ’si sarvaḥ");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");
            englishText.setText("O Lord of infinite power, my salutations to you from the front and the rear, indeed from all sides! You possess infinite valor and might and pervade everything, and thus, you are everything.");
        }
        // The countdown is started only when no player exists yet; with an existing player, the
        // audio is prepared straight away instead.
        if (mediaPlayer == null) {
            countDownTimer = new PlaybackCountdown(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on and only fires when the activity's current verse is 40.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 40)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks still pass while audio is playing, so the user can pause without
                // a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if MediaPlayer.create
                    // returns null, for example when the stream cannot be opened.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the playing flag, decides whether to pause or
                    // start. Pausing removes the pending update, so the bar stops where it is.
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
                            public void onCompletion(MediaPlayer mp) {
                                // Finishing the track advances MainActivity.selectedItem by one
                                // before the player is reset.
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language codes as the verse text: 1, 2,
                    // or anything else.
                    int lang = prefs.getInt("SelectLanguage", 1);
                    if (lang == 1)
                        showMessage(VerseAudioFragment5.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (lang == 2)
                        showMessage(VerseAudioFragment5.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VerseAudioFragment5.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // The seek bar runs from 0 to 100, so each step is one percent of the track.
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int playSeekBarPosition = seekBar.getProgress();
                            // Integer division gives milliseconds per percent: a duration of
                            // 250,000 ms gives 2,500, so progress 40 seeks to 100,000 ms. A track
                            // shorter than 100 ms gives 0, and the seek goes to the start.
                            int playSeekBarMax = mediaPlayer.getDuration() / 100;
                            int seekTo = playSeekBarMax * playSeekBarPosition;
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the bar still drags
                // normally.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the countdown; audio that is playing is reset, while a paused
        // player is kept as it is.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                resetPlayback(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, since start is called on it directly. The
     * flag is toggled, not set, so it assumes playing was false.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * For 3,725,000 ms: hours = 1, leaving 125,000; minutes = 2, leaving 5,000; seconds = 5, which
     * is under 10 and so gets a "0" prefix. The hour part is passed as an empty string when hours
     * is 0.
     */
    public static String formatTime(long time) {
        int hours = (int) (time / (1000 * 60 * 60));
        time %= (1000 * 60 * 60);
        int minutes = (int) (time / (1000 * 60));
        time %= (1000 * 60);
        int seconds = (int) (time / 1000);
        return AppUtils.joinParts
                (hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":"
                        , AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource only succeeds on an idle player. Any exception from it or from the blocking
     * prepare is printed and swallowed, and playerIdle is then left unchanged.
     */
    public static void prepareAudio() {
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
    public static void resetPlayback(MediaPlayer mp) {
        // Resetting drops the data source, so the next play has to go through prepareAudio;
        // playerIdle records that for the click and seek handlers.
        mp.reset();
        playerIdle = true;
        // Removing the pending update stops the 150 ms loop, so it does not query the reset
        // player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // The loop only goes on while the player reports playing. For a position of 50,000 ms in
        // 200,000 ms, progress is 25.0 and the bar is set to 25, and the next update is posted 150
        // ms later.
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the network as available only when the active network has validated internet access.
     * A null active network or missing capabilities gives false, and any exception is printed and
     * also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
