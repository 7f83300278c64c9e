/*
 * Shows one verse of the tenth chapter in Devanagari or romanized script, with a translation
 * picked by the SelectLanguage preference. It themes the screen from the IsNightMode and
 * Background preferences and streams the verse audio from audioUrl. Playback state lives in static
 * fields (the player, seek bar, button, time labels, isPlaying, playerIdle and preferences) so
 * static helpers and the auto-play timer can reach it once onCreateView has assigned them. The
 * play button creates or re-prepares the player and toggles play and pause, while updateProgress
 * and updateProgressRunnable repost each other every 150 ms to move the seek bar and time label.
 * Completion and onPause both go through resetPlayer, which puts the player back in its idle state
 * so the next play must prepare it again.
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

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerseFragment8 extends Fragment {

    public View view;

    /**
     * Needs view to be set by onCreateView first, since the Snackbar is attached through that view
     * and the chaptersFragmentLayout id.
     */
    public static void showMessage(ChapterTenVerseFragment8 fragment, String message) {

        AppUtils.displayMessage(fragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public TextView sanskritTextView, englishTextView;
    /**
     * playMessageTextView is only looked up outside landscape, so it can stay null or keep a view
     * from an earlier instance; every static user checks it for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static  TextView currentTimeTextView,totalDurationTextView,playMessageTextView;

    /**
     * Built with no looper argument, so it binds to the looper of the thread that first loads this
     * class; updateProgressRunnable is posted through it.
     */
    public static final Handler handler = new Handler();

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersFragmentLayout,playVerseLayout;

    public int orientation;


    /**
     * Inflates the layout, binds the static views, applies theme and language, starts the
     * auto-play timer when no player exists yet, and then wires up the button and seek bar.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.chapter_verses_fragment, container,false);

        MainActivity.currentFragmentName="TodayVerseFragment";

        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView=view.findViewById(R.id.sanskritVerseText);
        englishTextView=view.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
            playMessageTextView=view.findViewById(R.id.playTextView);
        }

        currentTimeTextView=view.findViewById(R.id.currentTime);
        totalDurationTextView=view.findViewById(R.id.totalDuration);
        seekBar=view.findViewById(R.id.playSeekBar);
        playButton=view.findViewById(R.id.playVerseButton);

        playVerseLayout=view.findViewById(R.id.playVerseLayout);
        playVerseLayout=view.findViewById(R.id.playVerseLayout);

        chaptersFragmentLayout =view.findViewById(R.id.chaptersFragmentLayout);

        // Kept in a static field because prepareApp, autoPlay and the offline message all read it;
        // it must be assigned before prepareApp runs below.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int backgroundColorNum=preferences.getInt("Background",1);

        // Night mode wins over the Background choice; Background 1, 2 and 3 pick their own
        // drawable and player colour, and any other value, such as 4 or 0, falls through to
        // back_4.
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(backgroundColorNum==1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(backgroundColorNum==2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(backgroundColorNum==3){
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else{
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage, matching the times 100 in updateProgress and the
        // divide by 100 in the seek listener.
        seekBar.setMax(100);

        // Stored statically so the play button, prepareMedia and the auto-play timer all read the
        // same source.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterTen%2F16.mp3?alt=media&token=DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 both show the Devanagari verse and differ only in the prompt and
        // explanation strings; any other value shows the romanized verse with the English text.
        int languageNumber=preferences.getInt("SelectLanguage",1);

        String verseOne="\u0935\u0915\u094d\u0924\u0941\u092e\u0930\u094d\u0939\u0938\u094d\u092f\u0936\u0947\u0937\u0947\u0923 \u0926\u093f\u0935\u094d\u092f\u093e \u0939\u094d\u092f\u093e\u0924\u094d\u092e\u0935\u093f\u092d\u0942\u0924\u092f: | \u092f\u093e\u092d\u093f\u0930\u094d\u0935\u093f\u092d\u0942\u0924\u093f\u092d\u093f\u0930\u094d\u0932\u094b\u0915\u093e\u0928\u093f\u092e\u093e\u0902\u0938\u094d\u0924\u094d\u0935\u0902 \u0935\u094d\u092f\u093e\u092a\u094d\u092f \u0924\u093f\u0937\u094d\u0920\u0938\u093f ||\u0967\u096c||";

        String verseOneMultiLine="\u0935\u0915\u094d\u0924\u0941\u092e\u0930\u094d\u0939\u0938\u094d\u092f\u0936\u0947\u0937\u0947\u0923 \u0926\u093f\u0935\u094d\u092f\u093e \u0939\u094d\u092f\u093e\u0924\u094d\u092e\u0935\u093f\u092d\u0942\u0924\u092f: |\n\u092f\u093e\u092d\u093f\u0930\u094d\u0935\u093f\u092d\u0942\u0924\u093f\u092d\u093f\u0930\u094d\u0932\u094b\u0915\u093e\u0928\u093f\u092e\u093e\u0902\u0938\u094d\u0924\u094d\u0935\u0902 \u0935\u094d\u092f\u093e\u092a\u094d\u092f \u0924\u093f\u0937\u094d\u0920\u0938\u093f ||\u0967\u096c||";

        String verseOneRoman="vaktum arhasya\u015bhe\u1e63he\u1e47a divy\u0101 hy\u0101tma-vibh\u016btaya\u1e25 y\u0101bhir vibh\u016btibhir lok\u0101n im\u0101\u1e41s tva\u1e41 vy\u0101pya ti\u1e63h\u1e6dhasi";

        String verseOneRomanMultiLine="vaktum arhasya\u015bhe\u1e63he\u1e47a divy\u0101 hy\u0101tma-vibh\u016btaya\u1e25\ny\u0101bhir vibh\u016btibhir lok\u0101n im\u0101\u1e41s tva\u1e41 vy\u0101pya ti\u1e63h\u1e6dhasi";

        String englishVerseOne="Please describe to me your divine opulences, by which you " +
                "pervade all the worlds and reside in them. \t";

        if(languageNumber==1 || languageNumber==2) {

            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText(verseOne);
            }else {
                sanskritTextView.setText(verseOneMultiLine);
            }

            if(languageNumber==1) {

                // Guarded because playMessageTextView is only assigned outside landscape.
                if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    playMessageTextView.setText("इस श्लोक को सुनें");
                }

                String hindiExplanation = "\u0915\u0943\u092a\u092f\u093e \u092e\u0941\u091d\u0947 \u0909\u0938 \u0905\u0932\u094c\u0915\u093f\u0915 \u0935\u0948\u092d\u0935 \u0915\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947\u0902 " +
                        "\u0935\u093f\u0938\u094d\u0924\u093e\u0930 \u0938\u0947 \u092c\u0924\u093e\u090f\u0902, " +
                        "\u091c\u093f\u0938\u0915\u0947 \u0926\u094d\u0935\u093e\u0930\u093e \u0906\u092a\u0928\u0947 \u0938\u092d\u0940 \u0917\u094d\u0930\u0939\u094b\u0902 \u0915\u094b \u092a\u094d\u0930\u092d\u093e\u0935\u093f\u0924 \u0915\u093f\u092f\u093e \u0939\u0948\u0964";

                englishTextView.setText(hindiExplanation);

            }
            else{

                if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    playMessageTextView.setText("हा श्लोक ऐका");
                }

                String hindiExplanation = "ज्या दिव्य ऐश्वर्याद्वारे तुम्ही सर्व ग्रहलोक व्यापून राहिला आहात, " +
                        "त्या अलौकिक ऐश्वर्याचे कृपया मला सविस्तर वर्णन करून सांगा. ";

                englishTextView.setText(hindiExplanation);

            }

        }
        else {

            // Orientation picks the line-broken romanized verse for portrait and the single-line
            // one for landscape.
            if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                playMessageTextView.setText("Play This Verse");
                sanskritTextView.setText(verseOneRomanMultiLine);
            } else {
                sanskritTextView.setText(verseOneRoman);
            }

            englishTextView.setText(englishVerseOne);

        }

        // The timer runs 2000 ms with 500 ms ticks and is kept in countDownTimer so onPause can
        // cancel it.
        if (mediaPlayer == null) {
            //Auto Play
            (countDownTimer = new AutoPlayTimer33(this, 2000, 500)).start();
        }

        // Does nothing unless a player remains from an earlier instance.
        prepareApp();

        setupPlayButton();

        setupSeekBarListener();

        return view;
    }

    public static CountDownTimer countDownTimer = null;

    public static void cancelTimer(){

        if(countDownTimer!=null){
            countDownTimer.cancel();
        }

    }

    /**
     * Tracks the play state the button shows; it is toggled, not set, so it must be false before
     * autoPlay runs, and resetPlayer clears it.
     */
    public static boolean isPlaying = false;

    /**
     * True only when the active network reports a validated connection. With no active network the
     * capabilities are null and the result stays false; any exception, such as from a null
     * context, is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {

        boolean result=false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(
                            connectivityManager.getActiveNetwork());

            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    /**
     * prepareMedia catches and prints its own failures, so the duration label and the auto-play
     * check still run after it.
     */
    private static void prepareApp(){

        if(mediaPlayer!=null){

            prepareMedia();

            totalDurationTextView.setText(formatTime(mediaPlayer.getDuration()));

            if(preferences.getBoolean("IsAutoPlay",true)) {

                // Autoplay needs the preference on (default true) and currentVerse 16, the same
                // number as the audio file name.
                if (ChapterTenActivity.currentVerse == 16) {

                    //Auto Play
                    autoPlay();

                }
            }
        }
    }

    /**
     * Requires mediaPlayer to be non-null, which prepareApp checks. updateProgress runs after
     * start so isPlaying() is already true and the 150 ms refresh loop begins; completion advances
     * MainActivity.selectedItem and resets the player.
     */
    public static void autoPlay(){

        isPlaying=!isPlaying;

        if(playMessageTextView!=null) {
            playMessageTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    MainActivity.selectedItem++;

                    resetPlayer(mp);
                }
            });
        }

    }

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer and false after a successful prepareMedia; the play button reloads
     * the source when it is true, and the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;

    /**
     * Cancels any pending auto-play timer, and resets the player only if it is playing, so a
     * paused player keeps its position.
     */
    @Override
    public void onPause() {
        super.onPause();

        cancelTimer();

        if(mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Minutes are not zero-padded when hours show: 3,723,000 ms gives hours 1, minutes 2, seconds
     * 3, so "1:2:03", and 65,000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        timeString += (seconds<10) ? "0" : "";
        timeString += seconds;

        return timeString;
    }

    public static String audioUrl;

    /**
     * updateProgress reposts this runnable while the player is playing, so the loop stops by
     * itself once playback halts or when removeCallbacks runs; the time label is refreshed after
     * the repost.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {

            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeTextView.setText(formatTime(currentPosition));
        }
    };

    public static SharedPreferences preferences;

    /**
     * Precondition: mediaPlayer is non-null. For example, position 30,000 ms of 120,000 ms gives
     * 25.0, so the bar shows 25 of 100.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {

            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);

            handler.postDelayed(updateProgressRunnable, 150); // Update every 150 milliseconds
        }
    }

    /**
     * prepare() is synchronous, so it blocks the calling thread while the stream loads. Only
     * success clears playerIdle and rewinds the bar; on failure playerIdle keeps its old value.
     */
    public static void prepareMedia() {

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
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);

        isPlaying=false;

        if(playMessageTextView!=null) {
            playMessageTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeTextView.setText("0:00");
    }

    private void setupSeekBarListener() {

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Seeking only happens on a prepared player, never on one left idle by
                // resetPlayer.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            int progress = sb.getProgress();
                            // Divides before multiplying, so for a duration of 123,456 ms and
                            // progress 50 the step is 1,234 and the target is 61,700 ms.
                            int newPosition = (duration / 100) * progress;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeTextView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar still handle the touch and move its own thumb.
                return false;
            }
        });

    }

    private void setupPlayButton() {

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Proceeds online, or offline when audio is already playing so that pausing still
                // works without a network.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Toggled before the player exists; the null check below flips it back if
                    // create fails, so the flag stays in step with the button.
                    isPlaying = !isPlaying;

                    // The first press creates the player from the URL. Later presses reload the
                    // source through prepareMedia after a reset.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationTextView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and prompt follow the isPlaying flag, while the start or pause
                    // below follows the player's actual state.
                    if (isPlaying) {

                        if (playMessageTextView != null) {
                            playMessageTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {

                        if (playMessageTextView != null) {
                            playMessageTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The completion listener is set again on each press so that the current
                    // player advances MainActivity.selectedItem and resets when the audio ends.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                MainActivity.selectedItem++;

                                resetPlayer(mp);
                            }
                        });
                    }
                }
                else{

                    // The English text is the default; language 1 and 2 swap in their own strings,
                    // and the message goes through showMessage.
                    String connectMessage="Please Connect to Internet..";

                    int languageNumber=preferences.getInt("SelectLanguage",1);

                    if(languageNumber==1){
                        connectMessage="कृपया इंटरनेट से कनेक्ट करें";
                    }
                    else if(languageNumber==2){
                        connectMessage="कृपया इंटरनेटशी कनेक्ट व्हा";
                    }

                    showMessage(ChapterTenVerseFragment8.this,connectMessage);

                }
            }
        });

    }
}
