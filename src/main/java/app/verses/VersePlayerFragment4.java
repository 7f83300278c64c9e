/*
 * A verse screen that shows one verse in the chosen language and script, themes its background
 * from saved preferences, and streams the verse's audio through one MediaPlayer held in static
 * fields. onCreateView binds the views and text, then either starts a countdown timer (no player
 * yet) or re-prepares the existing player, optionally auto-playing it. The play button, playVerse,
 * autoStart and pausePlayback drive playback, and updateProgress with progressRunnable keeps the
 * seek bar and clock moving. onPlaybackComplete resets the player and marks it idle, so the next
 * play must go through prepareMedia again.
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
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The player, its views and the flags are static, so the static methods can reach them without an
 * instance and every instance shares one player and one set of bound views.
 */
public class VersePlayerFragment4 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    public static TextView currentTimeView, totalDurationView, playTextView;
    public static SeekBar playSeekBar;
    public static Button playButton;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player. A reset MediaPlayer has no data source,
     * so it must go through prepareMedia before it can play or seek again.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public ConstraintLayout playLayout, backgroundLayout;
    public int orientation;

    public static final Handler handler = new Handler();
    /**
     * Runs every 150 ms while audio plays. updateProgress reposts this runnable only while the
     * player is still playing, so the loop stops by itself on pause or end.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * The state the button icon shows, kept apart from mediaPlayer.isPlaying(). The click handler
     * flips it before acting on the player.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Publishes which screen is showing through a static field on the activity.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is looked up only in portrait; the code below checks it for null before
        // touching it.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        playSeekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int count = preferences.getInt("Background", 1);

        // Night mode wins over the saved background number. Numbers 1 to 3 pick their own theme,
        // and any other value, including 0 or 5, falls to the fourth theme.
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (count == 1){
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (count == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (count == 3){
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F37.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // 1 = Hindi, 2 = Marathi, anything else = English
        int language = preferences.getInt("SelectLanguage", 1);

        // Hindi and Marathi share the Devanagari verse text and differ only in the prompt and the
        // translation. Any other setting gets the transliterated verse and English.
        if (language == 1 || language == 2){
            // In landscape the verse stays on one line; in portrait a newline splits it into its
            // two halves.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("तस्मान्नार्हा वयं हन्तुं धार्तराष्ट्रान्स्वबान्धवान् | स्वजनं हि कथं हत्वा सुखिन: स्याम माधव ||३७||");
            }
            else {
                sanskritText.setText("तस्मान्नार्हा वयं हन्तुं धार्तराष्ट्रान्स्वबान्धवान् |\nस्वजनं हि कथं हत्वा सुखिन: स्याम माधव ||३७||");
                if (language == 1)
                    playTextView.setText("इस श्लोक को सुनें");
                else
                    playTextView.setText("हा श्लोक ऐका");
            }

            if (language == 1)
                englishText.setText("इसलिए, धृतराष्ट्रपुत्रों और हमारे दोस्तों को मारना हमारे लिए सही नहीं है। हमे इससे कैसे लाभ होगा? हे माधव! अपने ही रिश्तेदारों को मारकर हम कैसे खुश रह सकते हैं?");
            else
                englishText.setText("म्हणून, धृतराष्ट्रपुत्रांना आणि आपल्या मित्रांना मारणे आपल्यासाठी योग्य नाही. यापासून आम्हाला काय लाभ होणार आहे? हे माधव! आपल्याच नातलगांची हत्या करून आम्ही कसे सुखी होऊ?");
        }
        else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("tasmān nārhā vayaṁ hantuṁ dhārtarāṣhṭrān sa-bāndhavān sva-janaṁ hi kathaṁ hatvā sukhinaḥ syāma mādhava");
            }
            else {
                sanskritText.setText("tasmān nārhā vayaṁ hantuṁ dhārtarāṣhṭrān sa-bāndhavān\nsva-janaṁ hi kathaṁ hatvā sukhinaḥ syāma mādhava");
                playTextView.setText("Play This Verse");
            }
            englishText.setText("Hence, it does not behoove us to kill our own cousins, the sons of Dhritarashtra, and friends. O Madhav (Krishna), how can we hope to be happy by killing our own kinsmen?");
        }

        // With no player yet, a timer runs for 2000 ms with a 500 ms interval and is stored so
        // cancelTimer and onPause can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse35Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // An existing player is loaded again here before its duration is shown. Auto-play is on by
        // default and fires only when the activity's current verse is 35.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 35)
                    playVerse();
            }
        }

        playButton.setOnClickListener(view -> {

            // The click is allowed offline only while audio is already playing, so it can still
            // pause.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                playing = !playing;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns null if the stream can't be opened; the check
                    // below then flips playing back so the icon isn't changed.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }
                else if (playerIdle)
                    prepareMedia();

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                // The icon follows the flipped flag, while the branch below pauses or starts by
                // asking the player, so the two are decided separately.
                if(playing) {
                    if(playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                else {
                    if(playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) {
                    // The progress loop is stopped before pausing so no queued tick moves the bar
                    // afterwards.
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                }
                else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // On the natural end of the track the shared selected item is advanced before
                    // the player is reset.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer);
                    });
                }
            }
            else{
                // Without a usable network the user gets a snackbar in the saved language; nothing
                // changes on the player.
                int messageLanguage = preferences.getInt("SelectLanguage", 1);

                if (messageLanguage == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (messageLanguage == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(this, "Please Connect to Internet..");
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, because a reset player has no track
                // to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // progress is a percentage of the track length
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    public boolean isNetworkAvailable(Context context) {
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            // Only a network the system has validated counts, not one that is merely connected.
            // Any exception, such as a missing service, yields false.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen stops the countdown and, if audio is playing, resets the player
        // through onPlaybackComplete so playback does not continue off screen.
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects a prepared, non-idle player. It flips playing rather than setting it, so it assumes
     * the flag was false on entry.
     */
    public static void playVerse() {
        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    /**
     * Restarts the track from the start only if a player exists and is not playing. It reloads the
     * source first, since a finished track has been reset to idle.
     */
    public static void autoStart(boolean play){
        if (play && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    public static void cancelTimer(){
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Pauses only when audio is actually playing; the progress loop then stops by itself on its
     * next tick.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when non-zero, and only the seconds are zero-padded: 65,000 ms gives
     * "1:05" and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String formattedHours = hours > 0 ? hours + ":" : "";
        String formattedMinutes = +minutes + ":";
        String formattedSeconds = (seconds < 10 ? "0" + seconds : "" + seconds);

        return formattedHours + formattedMinutes + formattedSeconds;
    }

    /**
     * Needs the idle state that follows a reset. playerIdle is cleared only when both calls
     * succeed; any failure is printed and leaves the flag as it was.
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
        // reset returns the player to idle and drops its source; the UI is then put back to its
        // stopped look with the time at zero.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction: 30,000 ms into a 120,000 ms track gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public static void showMessage(VersePlayerFragment4 fragment, String text) {
        // The snackbar is anchored through the fragment's root view and the layout id, so the
        // fragment's view must exist.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }
}
