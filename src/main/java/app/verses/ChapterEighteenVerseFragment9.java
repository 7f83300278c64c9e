/*
 * Shows one verse in a layout themed and worded from shared preferences, with a streamed audio
 * player for that verse. onCreateView binds the widgets into static fields, then either starts a
 * delayed auto-play timer when no player exists yet, or re-prepares the existing player and may
 * start it at once. The play button, the seek bar listener, progressUpdater and resetPlayback all
 * read and write the same static player, widgets and flags, and ChapterEighteenTimer5 receives
 * this fragment. While audio plays, updateProgress and progressUpdater re-post each other every
 * 150 ms until the player stops or resetPlayback removes the callback.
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

import app.utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenVerseFragment9 extends Fragment {

    /**
     * Static so the timer class and the static helpers can reach the widgets; each onCreateView
     * rebinds them to the newest view.
     */
    @SuppressLint("StaticFieldLeak") public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeText;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak") public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback and cleared only when prepareMedia succeeds; while it is true, a play
     * tap re-prepares first and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Built without a Looper argument, so it posts to the Looper of the thread that initializes
     * the class.
     */
    public final static Handler handler = new Handler();
    @SuppressLint({"StaticFieldLeak", "StaticFieldLeak"}) public static TextView playText;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public View rootView;
    /**
     * The state the button shows, flipped on each tap; it is kept apart from
     * mediaPlayer.isPlaying(), which decides whether the tap pauses or starts.
     */
    public static boolean playing = false;
    public static CountDownTimer autoPlayTimer = null;
    public static String audioUrl;
    public ConstraintLayout fragmentLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;

    /**
     * Reads fragment.rootView, so it can only be used after onCreateView has run for that
     * fragment.
     */
    public static void showSnackbar(ChapterEighteenVerseFragment9 fragment, String msg) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle){
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // On the today's-verse path the chapter list is hidden so the verse view stands alone.
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText= rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText= rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is bound only in portrait; in landscape it keeps whatever it last held, so
        // every later use checks either the orientation or null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText= rootView.findViewById(R.id.playTextView);
        currentTimeText= rootView.findViewById(R.id.currentTime);
        totalDurationText= rootView.findViewById(R.id.totalDuration);
        seekBar= rootView.findViewById(R.id.playSeekBar);
        playButton= rootView.findViewById(R.id.playVerseButton);
        playVerseLayout= rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout= rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout= rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice; values 1 to 3 pick their own theme and any
        // other value, such as 0 or 7, falls to the fourth.
        int background  = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if(isNightMode){
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor( R.color.playerColorNight));
        } else {
            if (background == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor( R.color.playerColorOne));
            } else if (background == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor( R.color.playerColorTwo));
            } else if (background == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor( R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor( R.color.playerColorFour));
            }
        }

        // With a maximum of 100, progress is a percentage of the track, which updateProgress and
        // the seek handler both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F41.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 show the verse in Devanagari with a translation in that script; any other
        // value shows the romanized verse with English text.
        if(selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape shows both half-lines on one line; portrait splits them with a newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("ब्राह्मणक्षत्रियविशां शूद्राणां च परन्तप | कर्माणि प्रविभक्तानि स्वभावप्रभवैर्गुणै: ||४१||");
            }else {
                sanskritVerseText.setText("ब्राह्मणक्षत्रियविशां शूद्राणां च परन्तप |\nकर्माणि प्रविभक्तानि स्वभावप्रभवैर्गुणै: ||४१||");
            }
            if(selectedLanguage == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText( "हे परंतप ! ब्राह्मण, क्षत्रिय, वैश्य और शूद्र इनका वर्गीकरण यह प्राकृतिक गुणों द्वारा निर्मित उनके स्वभाव के अनुसार किया गया है।");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText( "हे परंतप ! ब्राह्मण, क्षत्रिय, वैश्य आणि शुद्र यांचे वर्गीकरण हे प्राकृतिक गुणांद्वारे उत्पन्न त्यांच्या स्वभावानुसार केले आहे.");
            }

        } else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("brāhmaṇa-kṣhatriya-viśhāṁ śhūdrāṇāṁ cha parantapa karmāṇi pravibhaktāni svabhāva-prabhavair guṇaiḥ");
            }else {
                sanskritVerseText.setText("brāhmaṇa-kṣhatriya-viśhāṁ śhūdrāṇāṁ cha parantapa\nkarmāṇi pravibhaktāni svabhāva-prabhavair guṇaiḥ");
            }

            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText( "Play This Verse");
            }
            englishVerseText.setText( "The duties of the Brahmins, Kshatriyas, Vaishyas, and Shudras—are distributed according to their qualities, in accordance with their guṇas (and not by birth).");
        }

        // No player yet, so creation is left to ChapterEighteenTimer5, started for 2000 ms with
        // 500 ms ticks.
        if(mediaPlayer == null) {
            autoPlayTimer = new ChapterEighteenTimer5(this,2000, 500);
            autoPlayTimer.start();
        }

        // A player survives from an earlier view, so it is prepared again; a failed prepare is
        // only printed, and getDuration then runs on the player as it is.
        if(mediaPlayer != null){
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play happens here only when IsAutoPlay is on (the default) and the activity's
            // globalVerse is 41.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 41) {
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Online is needed to start, but a player that is already playing can still be
                // paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null on failure; the next check then undoes
                        // the toggle so the button state stays unchanged.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if(playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state, not the playing flag, picks the action; pausing also
                    // stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is advanced and the player goes
                        // back to the idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ++MainActivity.selectedItem;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1){
                        showSnackbar(ChapterEighteenVerseFragment9.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if(language == 2){
                        showSnackbar(ChapterEighteenVerseFragment9.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenVerseFragment9.this, "Please Connect to Internet..");
                    }
                }
            }
        });



        //seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing before multiplying truncates: with a 200000 ms track and
                            // progress 37, this gives 2000 * 37 = 74000 ms; with 12345 ms and
                            // progress 100, it gives 12300 ms.
                            int position = mediaPlayer.getDuration() / 100;
                            position = position * sb.getProgress();
                            mediaPlayer.seekTo(position);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView ;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        // Only a playing player is reset; a paused one keeps its position and prepared state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Calls updateProgress first, which re-posts this runnable while audio plays, then shows the
     * current position.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            final int currentPosition = mediaPlayer.getCurrentPosition();
            final String formattedTime = formatTime(currentPosition);
            currentTimeText.setText(formattedTime);
        }
    };

    /**
     * Counts as online only when the active network has a validated capability; any exception,
     * such as a null context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null &&
                    (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The caller must supply a non-null prepared player. The playing flag is toggled rather than
     * set, so it assumes playback was off.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    ++MainActivity.selectedItem;
                    resetPlayback(mp);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer(){
        if(autoPlayTimer != null) autoPlayTimer.cancel();
    }


    /**
     * Minutes are not padded and hours appear only when above zero: 65000 gives "1:05", and
     * 3725000 gives hours 1, minutes 125000/60000 = 2, seconds 5, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        final int hours = (int) (milliseconds / (1000 * 60 * 60));
        final int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        final int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return ((hours > 0) ? hours + ":" : "") + minutes + ":" + ((seconds < 10) ? "0" : "") + seconds;
    }

    /**
     * Progress is zeroed only after prepare succeeds. Any failure from setDataSource or prepare is
     * printed and ignored, and callers carry on with the player as it is.
     */
    public static void prepareMedia(){
        try {
            // setDataSource is only allowed in the idle state that resetPlayback leaves the player
            // in.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state, so it needs prepareMedia before it can play
        // again.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the callback ends the 150 ms progress loop even if a run is already queued.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playText!= null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration scaled to 0–100; for example, 30000 of 120000 ms gives 25. A
            // paused or stopped player ends the loop because nothing is re-posted.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
