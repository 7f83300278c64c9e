/*
 * Shows one verse in the reader's chosen language and streams that verse's audio through one
 * MediaPlayer, with a play button, a seek bar and time labels. onCreateView sets the background
 * and text from stored preferences, then either starts a countdown timer when no player exists yet
 * or prepares the existing player and may start playback at once. The player, the playback views
 * and the idle and playing flags are static, so the static methods act on whichever instance last
 * built its views. Completion or onPause resets the player to idle, and prepareAudio must then set
 * the source again before the next start.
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment18 extends Fragment {

    /**
     * Screen orientation read during onCreateView; landscape layouts have no play label and show
     * the verse on one line.
     */
    public int orientation;
    /**
     * Player and views are static and shared by every instance, so static methods act on the views
     * from the most recent onCreateView call.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player; a reset player has no data source, so
     * prepareAudio must run before it can play or seek.
     */
    private static boolean playerIdle = false;
    public View rootView;

    /**
     * Verse text and its translation, filled according to the "SelectLanguage" preference.
     */
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabelText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Backgrounds for these two layouts are chosen from the night-mode and background preferences.
     */
    public ConstraintLayout fragmentLayout, playVerseLayout;
    /**
     * Source of the verse audio, used by MediaPlayer.create on the first press and by prepareAudio
     * afterwards.
     */
    public static String audioUrl;

    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Repeats every 150 ms while audio plays: updateProgress moves the bar and posts this runnable
     * again, and the current time label is refreshed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks whether the button shows pause; toggled before the player is started or paused, and
     * forced to false on completion.
     */
    public static boolean isVersePlaying = false;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Inflate the Layout
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Fragment name
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse ){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Verse text controller
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // Media Player Controller
        orientation = getResources().getConfiguration().orientation;

        // Only non-landscape layouts have the play label, so every later use is guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            playLabelText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        // For setting the background
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Shared Preferences

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);

        // Night mode overrides the background number; numbers other than 1 to 3, such as 0 or 7,
        // fall through to the fourth background.
        int backgroundNumber = preferences.getInt("Background" , 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode",false);

        if (isNightMode){
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber==1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber==2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber==3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // A maximum of 100 makes progress a percentage, which updateProgress and the seek handler
        // both assume.
        playSeekBar.setMax(100);

        // AutoPlay AudioPlayer
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F29.mp3?alt=media&token=YOUR_TOKEN";

        // Getting the Orientation of screen
        orientation=getResources().getConfiguration().orientation;

        // For text
        int language = preferences.getInt("SelectLanguage" , 1);
        // Languages 1 and 2 use Devanagari text; any other value uses the transliteration and
        // English translation. Portrait breaks the verse onto two lines with a newline, landscape
        // keeps it on one.
        if (language==1 || language==2){
            if (language==1){
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playLabelText.setText("इस श्लोक को सुनें");
                }
                if (orientation==Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("भोक्तारं यज्ञतपसां सर्वलोकमहेश्वरम् | सुहृदं सर्वभूतानां ज्ञात्वा मां शान्तिमृच्छति ||२९||");
                else
                    sanskritText.setText("भोक्तारं यज्ञतपसां सर्वलोकमहेश्वरम् |\nसुहृदं सर्वभूतानां ज्ञात्वा मां शान्तिमृच्छति ||२९||");
                englishText.setText("मैं सभी यज्ञों और तपस्याओं का स्वामी, सभी ग्रहों और देवताओं का भगवान हूं और मैं सभी आत्माओं का दाता हूं और सभी आत्माओं का शुभचिंतक हूं, यह जानकर मेरा पूरा ज्ञान होनेवाला, सांसारिक दुखों से शांति पाता है।");
            }else {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playLabelText.setText("हा श्लोक ऐका");
                }
                if (orientation==Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("भोक्तारं यज्ञतपसां सर्वलोकमहेश्वरम् | सुहृदं सर्वभूतानां ज्ञात्वा मां शान्तिमृच्छति ||२९||");
                else
                    sanskritText.setText("भोक्तारं यज्ञतपसां सर्वलोकमहेश्वरम् |\nसुहृदं सर्वभूतानां ज्ञात्वा मां शान्तिमृच्छति ||२९||");
                englishText.setText("मी सर्व यज्ञ आणि तपस्यांचा परमभोक्ता, सर्व ग्रहलोक आणि देवदेवतांचा परमेश्वर आणि मी सर्व जीवांचा हितकर्ता व सर्व जीवांच्या कल्याणाची इच्छा करणारा आहे, हे जाणून माझे पूर्ण ज्ञान असणारा, संसारिक दुःखापासून शांती प्राप्त करतो.  ");
            }
        }else{
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE){
                playLabelText.setText("Play This Verse");
            }
            if (orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("bhokt\u0101ra\u1e41 yaj\u00f1a-tapas\u0101\u1e41 sarva-loka-mahe\u015bhvaram suh\u1e5bida\u1e41 sarva-bh\u016bt\u0101n\u0101\u1e41 j\u00f1\u0101tv\u0101 m\u0101\u1e41 \u015bh\u0101ntim \u1e5bichchhati");
            else
                sanskritText.setText("bhokt\u0101ra\u1e41 yaj\u00f1a-tapas\u0101\u1e41 sarva-loka-mahe\u015bhvaram\nsuh\u1e5bida\u1e41 sarva-bh\u016bt\u0101n\u0101\u1e41 j\u00f1\u0101tv\u0101 m\u0101\u1e41 \u015bh\u0101ntim \u1e5bichchhati");
            englishText.setText("Having realized Me as the enjoyer of all sacrifices and austerities, the Supreme Lord of all the worlds and the selfless Friend of all living beings, My devotee attains peace.");
        }

        //for playing audio
        if (mediaPlayer == null) {
            // With no player yet, a timer of 2000 ms with 500 ms ticks is started and given this
            // fragment; onPause cancels it through cancelCountDown.
            countDownTimer = new ChapterFiveAutoPlay29Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again and its duration shown; it starts at once only if
        // auto-play is on (default true) and the activity's current verse is 29.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(ChapterVersesFragment18.mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)){
                if (ChapterFiveActivity.currentVerse == 29) {
                    startPlayback();
                }
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playing audio may still be paused while offline; otherwise a validated network
                // is required before the player is touched.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so the icon matches the action about to happen; it is flipped
                    // back at the null check below if MediaPlayer.create returned null.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                        if (isVersePlaying) {
                            if (playLabelText!=null)
                            playLabelText.setVisibility(View.INVISIBLE);
                            playButton.setBackgroundResource(R.drawable.ic_pause);
                        } else {
                            if (playLabelText!=null)
                            playLabelText.setVisibility(View.VISIBLE);
                            playButton.setBackgroundResource(R.drawable.ic_play);
                        }

                    // The player's real state, not the flag, decides whether to pause or start;
                    // pausing also removes the pending progress update so the bar stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }


                    if (mediaPlayer != null) {
                        // On completion the shared selected item counter is incremented and the
                        // player is reset to idle with the controls restored.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }

                }else {
                    // The offline message follows the language preference: 1 and 2 get Devanagari
                    // messages, anything else English.
                    if (preferences.getInt("SelectLanguage" , 1)==1){
                        showSnackbar(ChapterVersesFragment18.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (preferences.getInt("SelectLanguage" , 1)==2){
                        showSnackbar(ChapterVersesFragment18.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showSnackbar(ChapterVersesFragment18.this,"Please Connect to Internet..");
                    }
                }

            }
        });

        // Seeking is ignored while the player is idle, since a reset player has no source to seek
        // in.
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {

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
                            // The step is truncated before multiplying: a 95,450 ms track gives
                            // 954 ms per step, so progress 50 seeks to 47,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * The message is shown through the given fragment's root view, anchored by the chapters layout
     * id.
     */
    public static void showSnackbar(ChapterVersesFragment18 fragment, String data){
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, data, Snackbar.LENGTH_SHORT);
    }

    /**
     * Leaving the screen cancels a pending auto-play timer and, if audio is playing, resets the
     * player so it does not go on in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and updates the controls before starting it. The flag is toggled
     * rather than set, so it ends up true only if it was false before.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (playLabelText!=null)
            playLabelText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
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

    public static CountDownTimer countDownTimer = null;

    /**
     * Safe to call before any timer exists, since the field stays null until onCreateView creates
     * one.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding only the seconds: 65,000 ms
     * gives "1:05", and 3,725,000 ms gives "1:2:05", with the hour shown only when above zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        long minusHours = millis % (1000 * 60 * 60);
        int minutes = (int) minusHours / (1000 * 60);
        int seconds = (int) (minusHours % (1000 * 60)) / 1000;

        String time = "";

        if (hours > 0) {
            time = hours +
                    ":";
        }

        time = time + minutes +
                ":" +
                (seconds < 10 ? "0" : "") +
                seconds;

        return time;
    }

    /**
     * prepare is synchronous, so the caller waits while the stream is fetched. On any exception
     * the trace is printed and playerIdle keeps its previous value.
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

    /**
     * Returns the shared player and every playback view to the stopped state: no pending progress
     * update, play icon, label visible, bar and time at zero.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playLabelText!=null)
            playLabelText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is position over duration as a percentage: 30,000 ms of 120,000 ms gives 25. Once
     * the player stops, no further update is posted and the loop ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as connected only when the active network's capabilities report a validated
     * connection. No active network gives null capabilities, and any exception is printed, so both
     * return false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network currentNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities caps =
                    connectivityManager.getNetworkCapabilities(currentNetwork);

            if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
