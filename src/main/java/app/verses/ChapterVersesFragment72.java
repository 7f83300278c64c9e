/*
 * Shows one verse, with text chosen by language and orientation, and a streaming audio player
 * whose player, widgets and flags are static so static helpers and timers can drive them.
 * onCreateView inflates the layout, applies the saved background and fills the texts. It then
 * either prepares an existing player and may auto-start it, or starts a 2-second timer. The play
 * button toggles start and pause, progressUpdater with updateProgress refreshes the bar and time
 * every 150 ms while playing, and onPlaybackComplete resets the player so the next play calls
 * prepareAudio first.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.misc.Helpers;

public class ChapterVersesFragment72 extends Fragment {
    /**
     * Static so the static playback methods can reach the widgets; each onCreateView reassigns
     * them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    /**
     * Runs progressUpdater; its callbacks are removed on pause and completion so the refresh loop
     * stops.
     */
    public static final Handler handler = new Handler();
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    /**
     * Each run calls updateProgress, which reposts this runnable after 150 ms only while the
     * player is playing, so the loop ends once playback stops; the time text is updated either
     * way.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    public ConstraintLayout chaptersLayout,playVerseLayout;
    /**
     * Button-state flag that the click handler and startPlayback flip rather than set, so it must
     * stay in step with the player's real state.
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * Set once onPlaybackComplete resets the player, which leaves it without a data source; the
     * click handler then calls prepareAudio first, and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Started in onCreateView when no player exists and cancelled in onPause.
     */
    public static CountDownTimer autoPlayTimer = null;
    public static String audioUrl;
    public int orientation;


    /**
     * Needs rootView, so it only works after onCreateView has run.
     */
    public static void showMessage(@NonNull ChapterVersesFragment72 fragment,
                                    String message) {
        Helpers.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message,
                -1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView= inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText=rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText=rootView.findViewById(R.id.englishVerseText);
        orientation= getResources().getConfiguration().orientation;
        // playText is only looked up outside landscape, so in landscape it keeps whatever value it
        // had before; later uses check orientation or null.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
            playText=rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar= rootView.findViewById(R.id.playSeekBar);
        playButton= rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1, 2 and 3 pick matching drawables and player colours, any other value falls to
        // the fourth set, and night mode overrides the choice.
        int selectBackground = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (selectBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (selectBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (selectBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }

        // The bar runs 0 to 100, a percentage of the track; updateProgress and the seek listener
        // both rely on this scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterEighteen%2F76.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation=  getResources().getConfiguration().orientation;

        // 1 = Hindi, 2 = Marathi, anything else = English
        int language=preferences.getInt("SelectLanguage",1);
        // Languages 1 and 2 share the verse script; portrait uses a variant that breaks the line
        // after the first half, landscape keeps it on one line.
        if(language == 1 || language == 2){
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("\u0930\u093e\u091c\u0928\u094d\u0938\u0902\u0938\u094d\u092e\u0943\u0924\u094d\u092f \u0938\u0902\u0938\u094d\u092e\u0943\u0924\u094d\u092f \u0938\u0902\u0935\u093e\u0926\u092e\u093f\u092e\u092e\u0926\u094d\u092d\u0941\u0924\u092e\u094d | \u0915\u0947\u0936\u0935\u093e\u0930\u094d\u091c\u0941\u0928\u092f\u094b: \u092a\u0941\u0923\u094d\u092f\u0902 \u0939\u0943\u0937\u094d\u092f\u093e\u092e\u093f \u091a \u092e\u0941\u0939\u0941\u0930\u094d\u092e\u0941\u0939\u0941: ||\u096d\u096c||");
            }
            else{
                sanskritVerseText.setText("\u0930\u093e\u091c\u0928\u094d\u0938\u0902\u0938\u094d\u092e\u0943\u0924\u094d\u092f \u0938\u0902\u0938\u094d\u092e\u0943\u0924\u094d\u092f \u0938\u0902\u0935\u093e\u0926\u092e\u093f\u092e\u092e\u0926\u094d\u092d\u0941\u0924\u092e\u094d |\n\u0915\u0947\u0936\u0935\u093e\u0930\u094d\u091c\u0941\u0928\u092f\u094b: \u092a\u0941\u0923\u094d\u092f\u0902 \u0939\u0943\u0937\u094d\u092f\u093e\u092e\u093f \u091a \u092e\u0941\u0939\u0941\u0930\u094d\u092e\u0941\u0939\u0941: ||\u096d\u096c||");
            }
            // The two languages differ only in the play label and translation; playText is set
            // only in portrait because it is looked up only there.
            if(language == 1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseText.setText("\u0939\u0947 \u0930\u093e\u091c\u0928! \u092d\u0917\u0935\u093e\u0928 \u0915\u0943\u0937\u094d\u0923 \u0914\u0930 \u0905\u0930\u094d\u091c\u0941\u0928 \u0915\u0947 \u092c\u0940\u091a \u0907\u0938 \u0905\u0926\u094d\u092d\u0941\u0924 \u0914\u0930 \u092a\u0935\u093f\u0924\u094d\u0930 \u0938\u0902\u0935\u093e\u0926 \u0915\u094b \u092c\u093e\u0930-\u092c\u093e\u0930 \u092f\u093e\u0926 \u0915\u0930\u0915\u0947 \u092e\u0941\u091d\u0947 \u092a\u094d\u0930\u0924\u093f\u0915\u094d\u0937\u0923, \u092c\u093e\u0930-\u092c\u093e\u0930 \u0906\u0928\u0928\u094d\u0926 \u0939\u094b \u0930\u0939\u093e \u0939\u0948\u0902\u0964");
            }
            else{
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseText.setText("\u0939\u0947 \u0930\u093e\u091c\u0928 ! \u0936\u094d\u0930\u0940\u0915\u0943\u0937\u094d\u0923 \u0906\u0923\u093f \u0905\u0930\u094d\u091c\u0941\u0928 \u092f\u093e\u0902\u091a\u094d\u092f\u093e \u092f\u093e \u0905\u0926\u094d\u092d\u0941\u0924 \u0906\u0923\u093f \u092a\u0935\u093f\u0924\u094d\u0930 \u0938\u0902\u0935\u093e\u0926\u093e\u091a\u0947 \u0935\u093e\u0930\u0902\u0935\u093e\u0930 \u0938\u094d\u092e\u0930\u0923 \u0939\u094b\u090a\u0928 \u092e\u0932\u093e \u092a\u094d\u0930\u0924\u093f\u0915\u094d\u0937\u0923, \u092a\u0941\u0928\u0903 \u092a\u0941\u0928\u094d\u0939\u093e \u0939\u0930\u094d\u0937 \u0939\u094b\u0924 \u0906\u0939\u0947.");
            }
        }
        else{
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                playText.setText("Play This Verse");
            }
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("r\u0101jan sansm\u1e5bitya sansm\u1e5bitya sa\u1e41v\u0101dam imam adbhutam ke\u015bhav\u0101rjunayo\u1e25 pu\u1e47ya\u1e41 h\u1e5bi\u1e63hy\u0101mi cha muhur muhu\u1e25");
            }
            else{
                sanskritVerseText.setText("r\u0101jan sansm\u1e5bitya sansm\u1e5bitya sa\u1e41v\u0101dam imam adbhutam\nke\u015bhav\u0101rjunayo\u1e25 pu\u1e47ya\u1e41 h\u1e5bi\u1e63hy\u0101mi cha muhur muhu\u1e25");
            }
            englishVerseText.setText("As I repeatedly recall this astonishing and wonderful dialogue between the Supreme Lord Shree Krishna and Arjun, O King, I rejoice again and again.");
        }
        // A player left over from earlier is prepared again with this fragment's audioUrl and its
        // duration is shown.
        if (mediaPlayer != null) {
            prepareAudio();
            int maxDuration = mediaPlayer.getDuration();
            totalDurationText.setText(formatTime(maxDuration));
        }

        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and given this
        // fragment.
        if (mediaPlayer == null) {
            // Start the AutoPlay timer
            autoPlayTimer = new AutoPlayTimer10(this, 2000L, 500L);
            autoPlayTimer.start();
        }
        if(mediaPlayer!=null){
            // Immediate auto-play needs the preference on (true by default) and
            // ChapterEighteenActivity.globalVerse equal to 76.
            if(preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 76) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(v -> {
            // Without a connection the button still works while audio plays, so the user can pause
            // offline.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                // The flag is flipped first and flipped back below if MediaPlayer.create returned
                // null, so a failed creation leaves the button state unchanged.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // Refreshed on each click because the player may have just been created or
                // prepared again.
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playText != null)
                        playText.setVisibility(View.INVISIBLE); // Hide the text
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null)
                        playText.setVisibility(View.VISIBLE); // Show the text
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The player's real state, not isPlaying, decides between pause and start; pausing
                // also removes the pending progress refresh.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    // updateProgress right after start begins the 150 ms refresh loop.
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // Set on each click; on completion it advances MainActivity.selectedItem and
                    // resets the player through onPlaybackComplete.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });
                }
            }
            else{
                // The offline message follows the language setting, with English for any value
                // other than 1 or 2.
                int selectedLanguage = preferences.getInt("SelectLanguage",1);
                if(selectedLanguage == 1){
                    showMessage(this,"कृपया इंटरनेट से कनेक्ट करें");
                }
                else if(selectedLanguage == 2){
                    showMessage(this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                }
                else{
                    showMessage(this,"Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is idle after a reset, since it has no
                // source to seek in. Returning false lets the bar handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a duration of 45000 ms gives stepSize 450, and progress 40
                            // seeks to 18000 ms. Integer division drops the remainder, so 100 may
                            // land slightly before the real end.
                            int stepSize = mediaPlayer.getDuration() / 100; // Divide the duration into 100 steps
                            int progress = stepSize * seekBar.getProgress();
                            mediaPlayer.seekTo(progress);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
        // Leaving the screen while audio plays resets the player through onPlaybackComplete rather
        // than pausing it, so coming back means a fresh prepare and a start from zero.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a created, prepared player; the call in onCreateView checks for null first. isPlaying
     * is flipped, not set, so this is only right when playback is stopped.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE); // Hide the text
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    /**
     * Unlike the button, this leaves progressUpdater posted; its next run finds the player paused
     * and does not post again.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null)
                playText.setVisibility(View.VISIBLE); // Show the text
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Example: 83000 ms gives hours 0, minutes 1, seconds 23, so the hour part is empty and the
     * seconds get no "0" prefix; 65000 ms gives seconds 5, which gets the prefix. Minutes are
     * taken modulo an hour, so the hour part appears only when hours are above zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return Helpers.concat(hours > 0 ? Helpers.numberWithSeparator(hours, ":") : "", minutes, ":", Helpers.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare is synchronous, so the calling thread waits while the stream is opened. Any
     * exception is printed and swallowed, which leaves playerIdle and the bar unchanged.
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
        // reset returns the player to the idle state without a data source, hence playerIdle; the
        // same player object is kept for reuse.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying=false;
        // Restore the play text and button after playback is finished
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: position 18000 of 45000 ms gives 0.4, so progress is 40. The float cast
            // avoids integer division, which would give 0 until the very end.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports validated internet; null capabilities or
     * any exception give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            // Check whether the active network has validated internet access
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
