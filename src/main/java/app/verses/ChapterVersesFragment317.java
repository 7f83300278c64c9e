/*
 * Shows one verse of a chapter as Sanskrit text plus a Hindi, Marathi or English rendering chosen
 * from stored preferences, together with a streaming audio player for that verse. onCreateView
 * builds the views, applies the background theme, and either starts a load timer when no static
 * MediaPlayer exists or prepares the existing one again and may auto-play it. The play button, the
 * completion listener and onPause move the shared static player between playing, paused and reset
 * states, with playerIdle marking that a reset happened so the next press reloads the source
 * through preparePlayer. While audio plays, updateProgress and progressRunnable re-post each other
 * every 150 ms through the static handler to drive the seek bar and the elapsed-time label.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment317 extends Fragment {

    public TextView sanskritText,englishText;

    /**
     * Static, so every instance and the static helpers share one player; the play button creates
     * it when it is still null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback, which leaves the player without a data source, and cleared by
     * preparePlayer only after prepare succeeds.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * updateProgress re-posts this runnable while the player is playing, so each run schedules the
     * next one and the loop ends on its own once playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition =
                    mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Assigned only when onCreateView finds no player; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer loadTimer =null;
    /**
     * Tracks the icon state the user asked for; it is flipped before the player is touched so the
     * icon matches the action being taken.
     */
    public static boolean playing=false;

    /**
     * These static widget fields are overwritten by each new view; playText is only looked up
     * outside landscape, which is why its uses check for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences sp;
    public int orientation;
    public ConstraintLayout  playVerseLayout,chaptersLayout;
    public View view;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container,false);
        MainActivity.currentFragmentName="TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText=view.findViewById(R.id.sanskritVerseText);
        englishText=view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
            playText= view.findViewById(R.id.playTextView);

        currentTimeText=view.findViewById(R.id.currentTime);
        totalDurationText = view.findViewById(R.id.totalDuration);
        seekBar=view.findViewById(R.id.playSeekBar);
        playButton=view.findViewById(R.id.playVerseButton);
        playVerseLayout =view.findViewById(R.id.playVerseLayout);
        playVerseLayout= view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);

        // Holds Background, IsNightMode, SelectLanguage and IsAutoPlay, all read below with
        // defaults for a fresh install.
        sp=requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int backNum = sp.getInt("Background", 1);

        // Night mode overrides the chosen background; backNum matters only in day mode, and any
        // value other than 1, 2 or 3 gets the fourth theme.
        if(sp.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
            if(backNum==1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(backNum==2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(backNum==3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else{
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage from 0 to 100, which both updateProgress and the seek
        // calculation assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int val = sp.getInt("SelectLanguage", 1);

        // 1 = Hindi, 2 = Marathi, anything else = English
        if(val != 1 && val != 2){
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");

            // Landscape shows both halves of the Sanskrit line on one row, while portrait breaks
            // them with a newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("aśhāstra-vihitaṁ ghoraṁ tapyante ye tapo janāḥ dambhāhankāra-sanyuktāḥ kāma-rāga-balānvitāḥ");
            else
                sanskritText.setText("aśhāstra-vihitaṁ ghoraṁ tapyante ye tapo janāḥ\n" +
                        "dambhāhankāra-sanyuktāḥ kāma-rāga-balānvitāḥ");

            englishText.setText("Some people perform stern austerities that are not enjoined by the scriptures," +
                    " but rather motivated by hypocrisy and egotism. Know these senseless people to be of demoniacal resolves.");
        }
        else{
            // Hindi and Marathi share the same Devanagari Sanskrit text; only the translation and
            // the play label differ.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अशास्त्रविहितं घोरं तप्यन्ते ये तपो जना: | दम्भाहङ्कारसंयुक्ता: कामरागबलान्विता: ||५||");
            else
                sanskritText.setText("अशास्त्रविहितं घोरं तप्यन्ते ये तपो जना: |\nदम्भाहङ्कारसंयुक्ता: कामरागबलान्विता: ||५||");

            if(val == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");

                englishText.setText("जो लोग अभिमान और अहंकार से जो शास्त्रसंमत नही ऐसी भयंकर और गंभीर तपस्या करते है, जो काम और आसक्ति द्वारा " +
                        "प्रेरित हैं उन्हें राक्षस ( असुर ) कहा जाता है।");
            }
            else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");

                englishText.setText("जे लोक दंभ आणि अहंकाराने, शास्त्रसंमत नसलेली उग्र आणि कठोर तपस्या करतात, जे काम आणि आसक्तीने झपाटलेले " +
                        "असतात त्यांना असुर म्हटले जाते.  ");
            }
        }

        // With no player yet, a timer of 2000 ms ticking every 500 ms is started with this
        // fragment; no player is created in this branch.
        if(mediaPlayer==null) {
            loadTimer = new ChapterSeventeenAutoPlayTimer(ChapterVersesFragment317.this,2000L, 500L);
            loadTimer.start();
        }

        // An existing player from an earlier view is given the source again before its duration is
        // shown; auto-play defaults to on and runs only when the activity's current verse is 5.
        if(mediaPlayer!=null) {
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if(sp.getBoolean("IsAutoPlay",true) &&
                    ChapterSeventeenActivity.currentVerse == 5){
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check is skipped while audio is playing, so pausing still works
                // offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing=!playing;

                    // MediaPlayer.create returns a player that is already prepared. An existing
                    // player is reloaded through preparePlayer after a reset.
                    if (mediaPlayer == null) {
                        // create returns a prepared player, or null on failure, which is handled
                        // just below.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    // Creation failed, so the earlier toggle is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        playing=!playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start is chosen from the player's real state, not the flag; pausing
                    // removes the pending progress callback so the bar stays where it is.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // On completion the selected item in MainActivity is advanced by one and the
                    // player is reset, so the next press goes through preparePlayer.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem=MainActivity.selectedItem+1;
                                resetPlayback(mediaPlayer);
                            }
                        });
                }
                else{
                    // Uses the same language mapping as the verse text: 1 Hindi, 2 Marathi,
                    // anything else English.
                    int val = sp.getInt("SelectLanguage", 1);

                    if(val == 1)
                        showMessage(ChapterVersesFragment317.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(val == 2)
                        showMessage(ChapterVersesFragment317.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment317.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is allowed only on a prepared player; after a reset the touch just moves
                // the bar.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is cut to whole hundredths first, for example 125000 ms
                            // gives 1250 per step, so progress 40 seeks to 50000 ms, shown as
                            // 0:50.
                            int playPositionInMillis = seekBar.getProgress()
                                    * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeText.
                                    setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // moves. The seek above uses whatever progress the bar holds after this event.
                return false;
            }
        });

        return view;
    }

    /**
     * Needs the fragment's view to be inflated, since the snackbar is anchored on its chapters
     * layout.
     */
    public static void showMessage(ChapterVersesFragment317 fragment, String s) {
        Snackbar.make(fragment.view.findViewById(R.id.chaptersFragmentLayout), s, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        // The timer is cancelled so it cannot tick after the fragment leaves the screen; a paused
        // player is kept prepared and only a playing one is reset.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);
    }

    /**
     * Used for auto-play and expects a prepared, non-null player; playing is flipped from false,
     * which leaves the flag true.
     */
    public static void startPlayback(){
        playing=!playing;

        if (playText != null)
            playText.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem=MainActivity.selectedItem+1;
                    resetPlayback(mediaPlayer);
                }
            });
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer(){
        if(loadTimer != null){
            loadTimer.cancel();
        }
    }

    /**
     * Expects the player to be idle, either just reset or new; prepare is synchronous, so it
     * blocks until the stream can play. On any exception the trace is printed and playerIdle keeps
     * its old value.
     */
    public static void preparePlayer() {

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
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);

        playing=false;

        if (playText != null)
            playText.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play );
        // Only the elapsed time is cleared; the total duration label keeps its last value.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // The loop continues only while playing; the float division keeps fractions, for example
        // 30000 of 120000 ms gives 0.25 × 100 = 25, where integer division would give 0.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int)
                    (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) *
                            100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Hours appear only when above zero, minutes are never padded and seconds are padded to two
     * digits, so 65000 ms gives 1:05 and 3723000 ms gives 1:2:03.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        long remaining_minutes = milliseconds % 3600000;
        // The cast applies to remaining_minutes before the division, which fits in an int because
        // it is below 3600000.
        int minutes = (int) remaining_minutes / 60000;
        long remaining_seconds = remaining_minutes % 60000;
        int seconds = (int) remaining_seconds / 1000;

        String s = "";

        String h;

        if (hours > 0) {
            h = hours + ":";
            s = h;
        }

        String m = minutes + ":";
        s = s + m;

        String secondsD;

        if (seconds < 10)
            secondsD = "0" + seconds;
        else
            secondsD = "" + seconds;

        s = s + secondsD;
        return s;
    }

    /**
     * Returns true only when the active network reports a validated connection; a missing network
     * gives null capabilities and false, and any exception is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();

            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null)
            {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
