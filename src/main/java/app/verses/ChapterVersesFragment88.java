/*
 * Shows one verse with its text in the language chosen in shared preferences, and streams the
 * verse audio through a single MediaPlayer held in static fields. onCreateView binds the views,
 * applies the stored theme and fills the texts. It then either starts a load timer, when no player
 * exists yet, or reloads the existing player and may start it right away. The play button, the
 * seek bar touch listener and a progress runnable that posts itself again all work on the same
 * static player and views, which lets the static helpers run without an instance. After
 * onPlaybackComplete resets the player, prepareMedia must run again before the next start.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment88 extends Fragment {

    public View rootView;
    public TextView sanskritText, englishText;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, and false again once prepareMedia succeeds.
     * While it is true, seek touches are ignored and the play button reloads the source before
     * starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * The no-argument Handler uses the looper of the thread that first initialises this class.
     */
    public static final Handler handler = new Handler(); // For updating the seek bar
    public static SharedPreferences prefs;
    public int orientation;
    /**
     * Forms a loop with updateProgress, which posts this runnable every 150 ms only while the
     * player is playing. The loop ends by itself after a pause, and removeCallbacks ends it at
     * once on completion or on a button pause.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long progress = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(progress));

        }
    };
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public static boolean playing = false;
    /**
     * Shows a short Snackbar through AppUtils on this fragment's root view, using the chapters
     * layout id.
     */
    public static void showMessage(ChapterVersesFragment88 fragment, String msg){
        AppUtils.showMessage(fragment.rootView,R.id.chaptersFragmentLayout,msg,Snackbar.LENGTH_SHORT);
    }
    /**
     * Created only when no player exists at view creation, and kept here so onPause can cancel it.
     */
    public static CountDownTimer loadTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this screen in MainActivity's static state. When the screen is shown as today's
        // verse, the chapter list is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape. Later uses are guarded by the same
        // orientation check or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the stored background number, which defaults to 1. Values 1 to 3
        // pick their own drawable and player colour, and any other value, such as 0 or 7, falls
        // through to the fourth set.
        int bgValue = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (bgValue == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (bgValue == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (bgValue == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }
        // The seek bar works in percent from 0 to 100, converted to and from player milliseconds
        // in updateProgress and in the touch listener.
        seekBar.setMax(100);
        // Kept static so that prepareMedia and the play button load the same source.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterTwo%2F25.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2, with 1 the default, show the Devanagari verse with a translation chosen
        // by the value. Any other value shows the transliteration and the English meaning.
        int language = prefs.getInt("SelectLanguage",1);
        if (language == 1 || language == 2){

            String sanskrit = "";
            // Landscape shows the verse on one line, and portrait splits it into two lines with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "अव्यक्तोऽयमचिन्त्योऽयमविकार्योऽयमुच्यते | तस्मादेवं विदित्वैनं नानुशोचितुमर्हसि ||२५||";
            }
            else {
                sanskrit = "अव्यक्तोऽयमचिन्त्योऽयमविकार्योऽयमुच्यते |\n" +
                        "तस्मादेवं विदित्वैनं नानुशोचितुमर्हसि ||२५||";

            }


            sanskritText.setText(sanskrit);
            String ele = "";
            if (language == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                ele = "इस आत्मा को अदृश्य, अकल्पनीय और अपरिवर्तनीय कहा जाता है। यह जानकर शरीर पर शोक नहीं करना चाहिए।";

            }
            else if (language == 2){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                ele = "हा आत्मा अदृश्य,कल्पनातीत आणि अपरिवर्तनीय आहे असे म्हटले जाते. हे जाणून तू शरीराबद्दल शोक करू नकोस.";
            }
            englishText.setText(ele);

        }else {
            String hin = "";
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
               hin = "avyakto ’yam achintyo ’yam avikāryo ’yam uchyate tasmādevaṁ viditvainaṁ nānuśhochitum arhasi";
            }
            else {
                hin = "avyakto ’yam achintyo ’yam avikāryo ’yam uchyate\n" + "tasmādevaṁ viditvainaṁ nānuśhochitum arhasi";

            }

            sanskritText.setText(hin);
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            String top = "The soul is spoken of as invisible, inconceivable, and unchangeable. Knowing this, you should not grieve for the body.";
            englishText.setText(top);
        }
        // With no player yet, a timer with a 2000 ms run and a 500 ms interval is started for this
        // fragment.
        if (mediaPlayer==null){
            loadTimer = new ChapterTwoVerse25AutoPlayTimer(ChapterVersesFragment88.this,2000,500);
            loadTimer.start();
        }

        // A player that already exists is loaded with this verse's source. It starts on its own
        // only when IsAutoPlay is set (default true) and ChapterTwoActivity.currentVerse is 25.
        if (mediaPlayer != null) {
            // Prepare the media
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 25) {
                startPlayback();
            }
        }

        // The button acts when the device is online, or when the player is already playing so that
        // pausing also works offline. playing is flipped first and drives the icon, while start or
        // pause follows the player's real state.
        playButton.setOnClickListener(v -> {
            // Check if the internet is available
            if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Toggle play state
                playing = !playing;

                // Create the player, or prepare the existing one after a reset
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                // MediaPlayer.create returns null when the player cannot be created. The flip is
                // undone so that playing still matches the icon.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                // Update the UI based on the playback state
                if (playing) {
                    if (playLabel != null) {
                        playLabel.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playLabel != null) {
                        playLabel.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pausing removes any pending progress update. Starting calls updateProgress,
                // which begins the 150 ms loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer!=null){
                    // The listener is attached again on every press. On completion it increments
                    // MainActivity.selectedItem and then resets the player and the UI.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });
                }


            } else {
                // Picks the offline message language from the same preference, and any value other
                // than 1 or 2 gets English.
                int selectedLanguage = prefs.getInt("SelectLanguage",1);
                if (selectedLanguage == 1) {
                    showMessage(ChapterVersesFragment88.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage == 2) {
                    showMessage(ChapterVersesFragment88.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(ChapterVersesFragment88.this, "Please Connect to Internet..");
                }
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only on a player that is prepared, and skips one left idle by a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first, using integer division. For
                            // example, a duration of 180050 ms gives 1800, and progress 40 gives
                            // 72000 ms, shown as 1:12.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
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

    @Override
    public void onPause() {
        super.onPause();
        // A player that is still playing is reset as if it had completed, but without advancing
        // MainActivity.selectedItem, because only the completion listener does that.
        cancelLoadTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is not null and is prepared. Because playing is flipped rather than set,
     * callers call this while playing is false.
     */
    public static void startPlayback(){
        // Toggle play state
        playing = !playing;
        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer!=null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
    /**
     * This only acts when a player exists and is idle. It reloads the source, then rewinds to 0
     * and starts.
     */
    public static void restartIfAutoPlay(boolean isAutoPlay){
        // Does nothing when isAutoPlay is false, when no player exists or when it is already
        // playing.
        if (isAutoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                // Rewinds after reloading, so playback begins at the start of the verse.
                mediaPlayer.seekTo(0);
                startPlayback();

            }
        }
    }
    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelLoadTimer(){
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }
    /**
     * Leaves progressUpdater posted. Its next run calls updateProgress, which sees the paused
     * player and does not post again.
     */
    public static void pausePlayback(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playLabel != null) {
                playLabel.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Leftover milliseconds are dropped. For example, 65000 gives "1:05", 59999 gives "0:59" and 0
     * gives "0:00".
     */
    public static String formatTime(long millis) {
        // Calculate hours, minutes, and seconds
        int hours = (int) (millis / (1000 * 60 * 60)); // Calculate hours
        millis %= (1000 * 60 * 60); // Get leftover milliseconds

        int minutes = (int) (millis / (1000 * 60)); // Calculate minutes
        millis %= (1000 * 60); // Get leftover milliseconds

        int seconds = (int) (millis / 1000); // Calculate seconds

        // Create the formatted string
        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            sb.append(hours); // Append hours if greater than 0
            sb.append(":"); // Add a colon
        }

        // Minutes are not padded
        sb.append(minutes);
        sb.append(":"); // Add a colon

        // Format seconds to always be two digits
        sb.append((seconds < 10 ? "0" : "")); // Leading zero for seconds less than 10
        sb.append(seconds);

        return sb.toString(); // Return the formatted time
    }

    /**
     * The seek bar is zeroed after loading succeeds. Any failure is only printed, and the caller
     * goes on with the player in whatever state it reached.
     */
    public static void prepareMedia() {
        // setDataSource followed by the synchronous prepare blocks the calling thread until the
        // stream is ready. playerIdle is cleared only if both calls succeed.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace(); // Handle errors
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state, so setDataSource and prepare are needed
        // before it can start again. playerIdle records this for the button and the seek bar.
        mp.reset(); // Reset the MediaPlayer for future playback
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false; // Update the playing state
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE); // Show play label
        }
        seekBar.setProgress(0); // Reset SeekBar
        playButton.setBackgroundResource(R.drawable.ic_play); // Update play button UI
        // Matches what formatTime returns for 0 ms.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division avoids an integer result of 0. For example, a position of 45000 ms in
            // 180000 ms gives 0.25 × 100 = 25.
            int progress = (int) ((mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Returns false when there is no active network, when its capabilities lack
     * NET_CAPABILITY_INTERNET or when any call throws.
     */
    public boolean isOnline(Context context) {
        boolean isOnline = false;
        try {
            // Get the ConnectivityManager
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Get the NetworkCapabilities of the active network
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            // Check if there's an active connection with internet access
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isOnline = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnline;
    }

}
