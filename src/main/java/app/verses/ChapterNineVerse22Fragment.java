/*
 * Shows one verse with its meaning in the language saved in preferences, themes the screen from
 * saved background settings, and plays the verse's audio through one MediaPlayer held in static
 * fields. onCreateView binds the views into those static fields and then does one of two things:
 * it starts a delayed auto-play timer when no player exists yet, or it reloads the existing
 * player. After that the play button, seek bar, timer and completion listener all drive the same
 * static player and flags. playerIdle records whether reset() has emptied the player, so
 * prepareMedia must run before the next start. progressUpdater and updateProgress repost each
 * other every 150 ms while audio plays, and a pause or resetPlayer ends that loop.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterNineVerse22Fragment extends Fragment {
    /**
     * Views are kept in static fields so the static playback methods and timer callbacks can reach
     * them; each onCreateView overwrites them with the newest inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to its idle state with no data source, and
     * set back to false once prepareMedia succeeds; the seek bar ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first initialises this class.
     */
    public static final Handler handler = new Handler();
    /**
     * updateProgress posts this runnable again 150 ms later only while the player is playing, so
     * the loop ends by itself once playback stops; removeCallbacks drops a pending run early.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Update the SeekBar
            updateProgress();
            // Update the current time TextView
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the play/pause icon state: the click handler and startPlayback flip it, while
     * pausePlayback and resetPlayer force it to false.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;

    public ConstraintLayout chaptersLayout,playVerseLayout;
    public int orientation;
    public TextView sanskritText,englishText;
    public View rootView;
    /**
     * Held statically so cancelTimer, called from onPause, can stop the countdown started by
     * whichever instance created one last.
     */
    public static CountDownTimer autoPlayTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When MainActivity.isTodayVerse is set, the chapter list is hidden but keeps its layout
        // space, since INVISIBLE rather than GONE is used.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The hint view is looked up only outside landscape, so every later use of playHintText is
        // either gated on orientation or null-checked.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playHintText = rootView.findViewById(R.id.playTextView);
        }
        // Initialize playback-related components
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        // Find the layout using its id
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the "Background" choice; values 1 to 3 each pick their own drawable
        // and player colour, and any other value, including one never saved, falls through to
        // back_4.
        int checked = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (checked == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (checked == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (checked == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Set the maximum value of the seek bar
        playSeekBar.setMax(100);
        // Read by MediaPlayer.create in the click handler and by prepareMedia whenever the player
        // is reloaded after a reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterNine%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in the hint and meaning
        // text; any other value shows the transliteration with English. Landscape puts the verse
        // on one line, while portrait breaks it after the first half.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अनन्याश्चिन्तयन्तो मां ये जना: पर्युपासते | तेषां नित्याभियुक्तानां योगक्षेमं वहाम्यहम् ||२२||");
            } else {
                sanskritText.setText("अनन्याश्चिन्तयन्तो मां ये जना: पर्युपासते |\n" +
                        "तेषां नित्याभियुक्तानां योगक्षेमं वहाम्यहम् ||२२||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("लेकिन जो लोग अनन्य भक्ति के साथ वे मेरी दिव्य प्रकृति का ध्यान करते हुए मेरी पूजा करते हैं, मैं उनकी जरूरतों को पूरा करता हूं और उनके पास जो कुछ भी है, उसकी रक्षा करता हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("हा श्लोक ऐका");
                }
                englishText.setText("परंतु जे लोक अनन्य भक्तिभावाने माझ्या दिव्य स्वरूपाचे चिंतन करीत माझी उपासना करतात, त्यांच्या गरजा मी पूर्ण करतो आणि त्यांच्याकडे जे आहे त्याचे मी रक्षण करतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ananyāśh chintayanto māṁ ye janāḥ paryupāsate teṣhāṁ nityābhiyuktānāṁ yoga-kṣhemaṁ vahāmyaham");
            } else {
                sanskritText.setText("ananyāśh chintayanto māṁ ye janāḥ paryupāsate\n" +
                        "teṣhāṁ nityābhiyuktānāṁ yoga-kṣhemaṁ vahāmyaham");
            }
            englishText.setText("There are those who always think of Me and engage in exclusive devotion to Me. To them, whose minds are always absorbed in Me, I provide what they lack and preserve what they already possess.");
        }

         /*
        Start the timer to automatically start playing the audio after 2 seconds
         */
        if (mediaPlayer == null){
            // This instance is handed to AutoPlayTimerThree along with a 500 ms tick interval;
            // keeping the timer in autoPlayTimer lets cancelTimer reach it.
            autoPlayTimer = new AutoPlayTimerThree(ChapterNineVerse22Fragment.this,2000, 500);
            autoPlayTimer.start();
        }

        // A player left over from an earlier visit is reloaded through prepareMedia. If auto-play
        // is on (default true) and ChapterNineActivity.currentPage is 22, it starts at once
        // without waiting for a timer.
        if(mediaPlayer!=null){
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true)
                    && ChapterNineActivity.currentPage == 22){
                /*
                Auto-play when this verse is the current page
                 */
                startPlayback();
            }
        }

        // Acts when a validated network exists, or when audio is already playing so that pausing
        // still works offline; otherwise it shows a no-connection notice in the saved language.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists so the icon below shows the
                    // intended state; if create returns null the flip is undone and nothing else
                    // changes.
                    isPlaying = !isPlaying;
                    if(mediaPlayer == null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle) {
                        // After resetPlayer the player has no data source, so it must be reloaded
                        // before start can succeed.
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        // Audio is playing, show pause icon or take appropriate action
                        if (playHintText != null){
                            playHintText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        // Audio is not playing, show play icon or take appropriate action
                        if (playHintText != null){
                            playHintText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start is chosen from the player's real state, not from isPlaying;
                    // callbacks are removed before pausing so a pending progress run is dropped.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater); // Stop updating SeekBar
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress(); // Start updating SeekBar
                    }
                    if(mediaPlayer!=null){
                        // On completion MainActivity.selectedItem goes up by one and the player is
                        // reset to idle, so the next press reloads the source. Each press sets the
                        // listener again, replacing the earlier one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Language 1 and 2 get their own message text; any other value falls back to
                    // English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterNineVerse22Fragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterNineVerse22Fragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterNineVerse22Fragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches do nothing without a player or while it is idle, because seeking needs a
                // prepared source.
                if(mediaPlayer!=null && !playerIdle){
                    SeekBar seekBar = (SeekBar)v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int length = mediaPlayer.getDuration();
                            // The integer division runs first: for a 12,345 ms track, 12345 / 100
                            // = 123, so progress 50 seeks to 6,150 ms.
                            int position = (length / 100) * progress;
                            mediaPlayer.seekTo(position);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar process the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }
    /**
     * Static so it can be called with any instance; it needs that instance's rootView, which
     * onCreateView must already have set.
     */
    public static void showMessage(ChapterNineVerse22Fragment verse22Fragment, String message) {
        AppUtils.showNotice(verse22Fragment.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }
    @Override
    public void onPause() {
        // Cancelling the countdown keeps it from finishing after the fragment is paused. A playing
        // player is fully reset, so it needs a reload later; a paused one is left as it is.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }
    public static void cancelTimer() {
        // Does nothing when no timer has been created yet.
        if(autoPlayTimer != null){
            autoPlayTimer.cancel();
        }
    }
    /**
     * Callers must provide a non-null, prepared player, since start is called before any null
     * check.
     */
    public static void startPlayback() {
        // Flips isPlaying the same way the play button does, rather than forcing it to true.
        isPlaying = !isPlaying;
        if (playHintText != null){
            playHintText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer!=null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);
                }
            });
        }
    }
    public static void restartPlayback(boolean isCheck){
        // Acts only when isCheck is true and a player exists but is not playing; it then reloads
        // the source, rewinds to 0 and starts through startPlayback.
        if(isCheck){
            if (mediaPlayer!= null && !(mediaPlayer.isPlaying())) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }
    public static void pausePlayback() {
        // Does nothing unless audio is playing. A progressUpdater run may still be posted; when it
        // runs, updateProgress finds the player paused and does not post again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playHintText != null){
                playHintText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }
    public static String formatTime(long milliseconds) {
        // Hours appear only when nonzero and minutes are not padded: 65,000 ms gives "1:05", while
        // 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5, so "1:2:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return ((hours > 0) ? hours + ":" : "") + minutes + ":" + ((seconds < 10) ? "0" : "") + seconds;
    }

    /**
     * Sets the source and prepares synchronously on the calling thread, then resets the seek bar.
     * Any failure is printed and swallowed.
     */
    public static void prepareMedia(){
        try {
            // setDataSource is accepted only in the idle state that resetPlayer leaves behind; if
            // it or prepare throws, playerIdle and the seek bar keep their previous values.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() drops the data source, which is why playerIdle is raised so that the next play
        // goes through prepareMedia.
        mp.reset();
        playerIdle = true;
        // Removing the callbacks ends the progress loop, and the time label is set to "0:00", the
        // same text formatTime gives for zero.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playHintText != null){
            playHintText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    public static void updateProgress() {
        // Requires a non-null player, and does nothing when it is not playing, which is what ends
        // the loop. At 30,000 ms into a 120,000 ms track, float division gives 0.25 × 100 = 25,
        // where integer division would give 0.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration() * 100.0f);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150); // Update every 150 ms
        }
    }
    public boolean isNetworkAvailable(Context context) {
        // A network counts only when its capabilities are validated, not merely connected; a null
        // context or any thrown exception leaves the result false.
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }
}
