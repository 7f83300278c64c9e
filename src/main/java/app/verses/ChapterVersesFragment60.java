/*
 * Shows one verse in a fragment, with its text picked by the saved language and the screen
 * orientation, and colours picked by saved theme settings. It also streams the verse's audio
 * through one static MediaPlayer shared by every instance. The static views are rebound on each
 * onCreateView, so the static helpers always act on the views of the most recent instance. A tap
 * on the play button creates the player or re-prepares it, then starts or pauses it. While
 * playback runs, updateProgress and progressUpdater post each other through the handler to move
 * the seek bar and time label. When playback ends or the fragment pauses, onPlaybackComplete
 * resets the player and sets playerIdle, so prepareAudio must run before the next start.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment60 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player; the player then needs setDataSource and
     * prepare again before it can start, and prepareAudio sets this back to false.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Updates the bar and label, and also keeps the loop going, because updateProgress posts this
     * runnable again only while the player is playing.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTimeString = formatTime(currentPosition);
            currentTimeText.setText(currentTimeString);
        }
    };
    /**
     * Flipped on every accepted tap and by playVerse; it tracks which icon the button shows, and
     * onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;
    /**
     * Built with this fragment, a 2000 ms total and a 500 ms tick, as CountDownTimer takes them;
     * cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout, chapterLayout;
    public int orientation;
    public View rootView;
    /**
     * Delegates to AppUtils with this instance's root view and the layout id, always with the
     * short duration.
     */
    public static void showSnackbar(ChapterVersesFragment60 chapterVersesFragment, String string){
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, string, Snackbar.LENGTH_SHORT);
    }
    public TextView sanskritTextView, englishTextView;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Stores this name in a static field of MainActivity, and hides the chapter list only when
        // the today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play prompt is looked up only in portrait, so later code sets its text only when not
        // in landscape and null-checks it before changing visibility.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = (TextView) rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        Context context = requireContext();
        // Static and shared, so the static helpers and later instances read the same preferences
        // object.
        ChapterVersesFragment60.preferences = context.getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the scheme; otherwise schemes 1 to 3 pick their matching drawable
        // and colour, and any other value, such as 4 or 7, falls through to the fourth set.
        int savedColorScheme = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (savedColorScheme == 1) {
                chapterLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (savedColorScheme == 2) {
                chapterLayout.setBackgroundResource(R.drawable.back_2);

                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (savedColorScheme == 3) {
                chapterLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chapterLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // With a maximum of 100, the progress value is a percentage of the track, which both
        // updateProgress and the seek listener rely on.
        seekBar.setMax(100);
        String urlString = "ChapterFourteen%2F3.mp3";
        final String urlHeader = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/";
        final String urlTail = "?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // The object path holds a URL-encoded slash, so the folder and file name reach the storage
        // service as a single path segment.
        audioUrl = urlHeader + urlString + urlTail;
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the verse in Devanagari and differ only in the translation and
        // the prompt; any other value uses the transliteration and the English text.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                // In landscape the two half-lines are joined on one line; in portrait a newline
                // splits them.
                sanskritTextView.setText("मम योनिर्महद् ब्रह्म तस्मिन्गर्भं दधाम्यहम् | " +
                        "सम्भव: सर्वभूतानां ततो भवति भारत ||३||");
            }
            else{
                sanskritTextView.setText("मम योनिर्महद् ब्रह्म तस्मिन्गर्भं दधाम्यहम् |\n" +
                        "सम्भव: सर्वभूतानां ततो भवति भारत ||३||");

            }
            if(selectedLanguage == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE )
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("हे भारत ! ब्रह्म नामक संपूर्ण भौतिक तत्त्व यह जन्म का स्रोत है और इस ब्रह्म को ही मैं भ्रूण ( गर्भस्थ ) करता हूं; इससे सभी जीवों का जन्म संभव है।");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("हे भारता ! ब्रह्म नामक संपूर्ण भौतिक तत्त्व हे जन्माचा स्रोत आहे आणि या ब्रह्मालाच मी गर्भस्थ करतो; यामुळे सर्व जीवांचा जन्म शक्य आहे.");
            }
        }
        else{
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("mama yonir mahad brahma tasmin garbhaṁ dadhāmy aham " +
                        "sambhavaḥ sarva-bhūtānāṁ tato bhavati bhārata");
            else
                sanskritTextView.setText("mama yonir mahad brahma tasmin garbhaṁ dadhāmy aham\n" +
                        "sambhavaḥ sarva-bhūtānāṁ tato bhavati bhārata");
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("The total material substance, prakṛiti, is the womb. I impregnate it with the individual souls, and thus all living beings are born.");
        }
        // The timer starts only when no player exists yet; onPause cancels it through cancelTimer.
        if(mediaPlayer == null){
            countDownTimer = new ChapterFourteenVerseThreeTimer(ChapterVersesFragment60.this, 2000L, 500L);
            countDownTimer.start();
        }
        // A player left by an earlier instance is prepared again here and its duration is shown
        // before any tap.
        if(mediaPlayer != null){
            prepareAudio();
            String totalDurationString = formatTime(mediaPlayer.getDuration());
            totalDurationText.setText(totalDurationString);
            // Autoplay defaults to on but fires only when ChapterFourteenActivity.currentVerse
            // is 3.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 3)
                playVerse();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is accepted with a validated network, or without one if audio is already
                // playing, so pausing still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The toggle happens first; if MediaPlayer.create below returns null because
                    // the stream could not be opened, the toggle is undone and the tap is ignored.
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
                    String totalDurationString = formatTime(mediaPlayer.getDuration());
                    totalDurationText.setText(totalDurationString);
                    if (isPlaying) {
                        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state, not isPlaying, decides between pause and start;
                    // pausing removes the pending updater so the bar stops where it is.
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
                                // Advances MainActivity.selectedItem by one before resetting the
                                // player.
                                MainActivity.selectedItem = MainActivity.selectedItem+1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else{
                    // Same language codes as above: 1 and 2 get their own messages, and any other
                    // value gets English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguage == 1){
                        showSnackbar(ChapterVersesFragment60.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment60.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showSnackbar(ChapterVersesFragment60.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is allowed only on a prepared player; after a reset the player is idle
                // and has no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first, in integer maths: 187450 ms
                            // gives 1874, and at 40 percent the seek goes to 74960 ms.
                            int seekTo = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            String currentTimeString = formatTime(currentPosition);
                            currentTimeText.setText(currentTimeString);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which moves the thumb
                // before the posted seek reads it.
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the timer and, if audio is playing, resets the player, so
        // playback does not go on behind other screens.
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }
    /**
     * Expects a prepared, non-null player, as after prepareAudio in onCreateView; it starts
     * playback, shows the pause icon and starts the progress loop.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem+1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
    public static void cancelTimer() {
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }
    /**
     * Counts only a network the system has validated. With no active network,
     * getNetworkCapabilities gives null and the result is false, and any exception also gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            isAvailable = actNw != null
                    && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isAvailable;
    }
    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so "1:2:05"; 65000 ms gives
        // "1:05". Minutes are never padded, and only seconds get a leading zero.
        int hours = (int) (milliseconds / 3600000L);
        int minutes = (int) ((milliseconds % 3600000L) / 60000);
        int seconds = (int) ((milliseconds % 60000L) / 1000L);
        return AppUtils.concatStringIntStrings(hours > 0 ? AppUtils.concatIntString(hours, ":") : "",
                minutes, ":",
                AppUtils.concatStringInt(((seconds < 10) ? "0" : ""), seconds));
    }
    /**
     * prepare() is synchronous, so it returns only when the stream is ready; if any step throws,
     * the stack trace is printed and playerIdle and the bar stay as they were.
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
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:"+"00");
    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying())
        {seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // Posts progressUpdater again after 150 ms, and only while the player is playing, so
            // the loop ends by itself on pause or completion.
            handler.postDelayed(progressUpdater, 150L);}
    }
}
