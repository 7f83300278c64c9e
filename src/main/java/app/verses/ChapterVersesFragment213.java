/*
 * Shows one verse in a script and translation chosen from shared preferences, themes the screen
 * from the saved background or night mode, and plays the verse's audio from a remote URL. The
 * player, its controls and the progress loop sit in static fields, so a player left by an earlier
 * view is reused by the next onCreateView rather than rebuilt. Playback starts from the play
 * button, or automatically when auto-play is on and ChapterEighteenActivity.globalVerse is 68. If
 * no player exists yet, a 2-second timer creates it first. While audio plays, updateProgress and
 * progressRunnable repost each other to move the seek bar, and completion or onPause calls
 * resetPlayer, which leaves the player idle so the next play reloads the source through
 * prepareMedia.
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

import app.common.ui.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment213 extends Fragment {

    public ConstraintLayout chaptersLayout;
    public View rootView;

    public TextView sanskritVerseText, englishVerseText;
    /**
     * These views are static so the static player methods and the completion listener can update
     * them. Each onCreateView reassigns them to the new layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playText, currentTimeText,totalDurationText;

    public int orientation;

    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer after reset() and false once prepareMedia succeeds. A true value
     * tells the play button to load and prepare the source again before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public ConstraintLayout playVerseLayout;
    public static String audioUrl;

    public static SharedPreferences preferences;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * initialises this class. Every progress update runs through it.
     */
    public static final Handler handler = new Handler();

    // Update SeekBar progress and display current playback time
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this same runnable while audio plays, so the two form a loop
            // that stops once playback pauses or the callbacks are removed.
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Mirrors the play/pause icon and is flipped on each press, not read from the player.
     * resetPlayer forces it back to false.
     */
    public static boolean playing = false;

    /**
     * Held statically so cancelTimer, called from onPause, can stop the pending player creation.
     */
    public static CountDownTimer timer = null;

    // Builds the verse view and wires up the audio player
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets MainActivity.currentFragmentName, and when MainActivity.isTodayVerse is set also
        // hides MainActivity.chaptersList while the verse shows.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playText is not looked up and keeps whatever static value it already had,
        // possibly null. That is why later uses check it or the orientation first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int bgImage = preferences.getInt("Background",1);
        // Night mode wins over the stored background. Any value other than 1, 2 or 3, including a
        // missing key read as 1, falls through. For example, 7 gets the fourth background and
        // player colour.
        if (preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (bgImage == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (bgImage == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(bgImage == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // Set max progress
        playSeekBar.setMax(100);

        // Every player path, both MediaPlayer.create and prepareMedia, loads from this static URL,
        // so it must be set before the timer fires or the button is pressed.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/project-bucket.example/o/ChapterEighteen%2F68.mp3?alt=media&token=YOUR_STORAGE_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int index = preferences.getInt("SelectLanguage", 1);
        // Indices 1 and 2 share the same verse text and differ only in the caption and
        // translation. Every other index shows the Latin-script verse with the English caption and
        // translation.
        if (index != 1 && index != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the verse goes on one line, while portrait breaks it into two at
                // the marked half.
                sanskritVerseText.setText("ya idaṁ paramaṁ guhyaṁ mad-bhakteṣhv abhidhāsyati bhaktiṁ mayi parāṁ kṛitvā mām evaiṣhyaty asanśhayaḥ");
            } else {
                sanskritVerseText.setText("ya idaṁ paramaṁ guhyaṁ mad-bhakteṣhv abhidhāsyati\nbhaktiṁ mayi parāṁ kṛitvā mām evaiṣhyaty asanśhayaḥ");
            }

            englishVerseText.setText("Those, who teach this most confidential knowledge amongst my devotees, perform the greatest act of love. They will come to me without doubt.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("य इदं परमं गुह्यं मद्भक्तेष्वभिधास्यति | भक्तिं मयि परां कृत्वा मामेवैष्यत्यसंशय: ||६८||");
            } else {
                sanskritVerseText.setText("य इदं परमं गुह्यं मद्भक्तेष्वभिधास्यति |\nभक्तिं मयि परां कृत्वा मामेवैष्यत्यसंशय: ||६८||");
            }

            if (index == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishVerseText.setText("जो मनुष्य भक्तों को इस परम रहस्य को बताएगा उसे निश्चित रूप से शुद्ध भक्ति मिलेगी और अंततः वह मेरे पास वापस आ जाएगा। इसमें तो कोई शक ही नहीं है।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishVerseText.setText("जो मनुष्य, भक्तांना हे परमगृह्य रहस्य सांगेल त्याला निश्चितपणे शुद्ध भक्ती प्राप्त होईल व अखेरीस तो माझ्याकडे परत येईल. यात मुळीच संशय नाही.");
            }
        }

        if (mediaPlayer == null) {
            // Waits 2 seconds before building the player; ticks do nothing. onPause cancels this timer
            // so onFinish does not run after that callback.
            timer = new CountDownTimer(2000L, 500L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    // Checked again because a press of the play button during the 2-second wait
                    // may already have created the player.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    // MediaPlayer.create returns null when it cannot create or prepare the source,
                    // so this block and auto-play are skipped in that case.
                    if (mediaPlayer != null) {
                        prepareMedia();
                        // Initialize total duration text
                        totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                        if (preferences.getBoolean("IsAutoPlay",true) && ChapterEighteenActivity.globalVerse==68){
                            autoPlay();
                        }
                    }
                }
            };
            timer.start();
        }

        // Reached only when a static player from an earlier view still exists. It is prepared
        // again and may auto-play at once, with no delay.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay",true) && ChapterEighteenActivity.globalVerse==68){
                autoPlay();
            }
        }

        // Set click listener for the play button to start or pause media playback
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is allowed while offline only if audio is already playing, so that it
                // can still be paused. Otherwise a localized message is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // A null player is created and prepared by MediaPlayer.create. A player left
                    // idle by resetPlayer is reloaded instead.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    // If creation failed, the toggle is undone so the icon and the flag stay in
                    // step with a player that does not exist.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start is chosen from the player's own state, not from playing.
                    // Pausing removes the pending progress update so the seek bar holds its place.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Set a listener for when the media finishes playing
                    if (mediaPlayer != null) {
                        // The listener is set again on every press and replaces the one before. On
                        // completion it advances MainActivity.selectedItem and resets the player
                        // to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                }else{
                    // The same preference index as above picks the message language: 1 and 2 have
                    // their own text, and any other value gets English.
                    int index = preferences.getInt("SelectLanguage", 1);
                    if (index == 1) {
                        showMessage(ChapterVersesFragment213.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (index == 2) {
                        showMessage(ChapterVersesFragment213.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage(ChapterVersesFragment213.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped when the player is idle after a reset, because it holds no
                // prepared source then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division happens first. For example, a 61,250 ms track gives
                            // 612 ms per step, and progress 50 seeks to 30,600 ms, slightly short
                            // of the exact half.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch itself and move its
                // thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Shows a short Snackbar through AppUtils, using this fragment's root view and the layout id
     * chaptersFragmentLayout.
     */
    public static void showMessage(ChapterVersesFragment213 fragment, String s) {
        AppUtils.showMessageAt(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    // Lifecycle callback: cancels the preload timer and resets any playing audio
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        // Only a player that is playing is reset. A paused player stays prepared and keeps its
        // position for the next view.
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);
    }

    /**
     * Requires a non-null, prepared mediaPlayer and a bound playButton; both callers check the
     * player first. It flips playing rather than setting it, so it assumes playing is false on
     * entry.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Set a listener for when the media finishes playing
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

    public static void cancelTimer() {
        // Cancelling stops onFinish from running, so no player is created after the fragment
        // pauses. A finished or never-started timer needs nothing more.
        if (timer != null)
            timer.cancel();
    }

    // Format time duration from milliseconds to [H:]M:SS
    public static String formatTime(long milliseconds) {
        // Each unit is taken from what remains of the larger one. For example, 3,725,000 ms gives
        // 1 hour, 125,000 ms left, so 2 minutes, then 5 seconds: "1:2:05". Minutes are never
        // zero-padded, and 0 gives "0:00".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60))/(1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60) % (1000 * 60)) / 1000);

        String timeString = "";

        if (hours > 0)
            timeString += hours + ":";

        timeString += minutes + ":";

        if (seconds < 10)
            timeString += "0";

        timeString += seconds;

        return timeString;
    }

    /**
     * Loads audioUrl and prepares synchronously, then clears the bar. Any exception is printed and
     * swallowed, so callers go on with the player as it is.
     */
    public static void prepareMedia(){
        try {
            // setDataSource is only valid on a player in the idle state, which resetPlayer leaves
            // it in. On a player that already holds a source the call throws, the catch prints it,
            // and playerIdle and the bar stay as they were.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer){
        // Reset media player state and update UI
        mediaPlayer.reset();
        // Marks that the next play must call prepareMedia before start.
        playerIdle = true;
        // Removing the pending runnable ends the update loop so it does not query a player that
        // has just been reset.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }


    public static void updateProgress() {
        // Update SeekBar progress and display current playback time
        if (mediaPlayer.isPlaying()) {
            // Progress is a percentage of the duration, matching the bar's maximum of 100. For
            // example, 30,000 ms into a 120,000 ms track sets 25.
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            // Reposting only while playing is what ends the loop once playback pauses or
            // completes.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts the network as available only when the active network's capabilities report internet
     * access validated by the system. Having a connection alone is not enough.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            // Get the Connectivity Manager instance
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Get the active network
            android.net.Network network = connectivityManager.getActiveNetwork();
            // Get the network capabilities
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
            // Check network connectivity and return result
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            // Any failure, such as a null context when the fragment is detached, is reported as no
            // network rather than thrown.
            e.printStackTrace();
            return false;
        }
    }
}
