/*
 * Shows one verse as Sanskrit text with a translation picked by a stored language setting, plus a
 * player that streams the verse's recording. The views, the MediaPlayer and the playback flags are
 * static, so the static methods can drive playback without a fragment instance. onCreateView binds
 * the views, applies the stored theme and text, then either starts a timer when no player exists
 * or loads the existing player and may autoplay. While audio plays, updateProgress and
 * progressUpdater repost each other every 150 ms to move the seek bar. Completion or onPause
 * resets the player through onPlaybackComplete, and playerIdle then makes the next play call
 * prepareMedia first.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment extends Fragment {

    /**
     * Kept so showSnackbar can find the layout to anchor its message.
     */
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * Bound only in portrait, so landscape can leave it null; the static methods check it before
     * use.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, durationView;
    public ConstraintLayout playVerseLayout, chaptersLayout;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, which leaves it with no data source; play
     * then calls prepareMedia first, and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Set in onCreateView; prepareMedia reuses it as the data source each time it reloads the
     * player.
     */
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again only while audio plays, so
     * the loop ends by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public int orientation;
    /**
     * Drives the play/pause icon. It is flipped rather than set in the click handler and
     * startPlayback, so it must match the real player state on entry.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer timer = null;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;

        // The play caption view exists only in the portrait layout.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Defaults to 1; any value other than 1, 2 or 3 falls through to back_4.
        int background = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background.
        if(preferences.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }
        }

        // A range of 0 to 100 makes progress a percentage of the track, which the seek and
        // progress math below rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F" + "26" + ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;

        // 1 and 2 both show Devanagari with a Hindi or Marathi translation; any other value shows
        // transliteration with English.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if(selectedLanguage == 1 || selectedLanguage == 2){
            // Landscape puts the verse on one line; portrait breaks it into two with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("शुक्लकृष्णे गती ह्येते जगत: शाश्वते मते | एकया यात्यनावृत्तिमन्ययावर्तते पुन: ||२६||");

            } else {
                sanskritText.setText("शुक्लकृष्णे गती ह्येते जगत: शाश्वते मते |\nएकया यात्यनावृत्तिमन्ययावर्तते पुन: ||२६||");
            }

            if(selectedLanguage == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("वैदिक मत के अनुसार, प्रकाशमय आणि अंधकारमय इस दुनिया से बाहर निकलने के दो तरीके हैं। जब आदमी प्रकाश के मार्ग से प्रस्थान करता है, तो वह वापस नहीं लौटता है; लेकिन जब वह अंधेरे के मार्ग से प्रस्थान करता है, तो वह वापस आता है।");

            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("वैदिक मतानुसार, प्रकाशमय आणि अंधकारमय असे या जगतातून प्रयाण करण्याचे दोन मार्ग आहेत. जेव्हा मनुष्य प्रकाशमय मार्गातून प्रयाण करतो तेव्हा तो परत येत नाही; परंतु जेव्हा अंधकारमय मार्गातून प्रयाण करतो तेव्हा तो परत येतो.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("śhukla-kṛiṣhṇe gatī hyete jagataḥ śhāśhvate mate ekayā yātyanāvṛittim anyayāvartate punaḥ");

            } else {
                sanskritText.setText("śhukla-kṛiṣhṇe gatī hyete jagataḥ śhāśhvate mate\nekayā yātyanāvṛittim anyayāvartate punaḥ");
            }

            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("These two, bright and dark paths, always exist in this world. The way of light leads to liberation and the way of darkness leads to rebirth.");
        }

        // With no player yet, a timer is started with the arguments 2000 and 500; onPause cancels
        // it.
        if(mediaPlayer == null){
            timer = new ChapterEightSecondAutoPlayTimer(this, 2000, 500);
            timer.start();
        }

        // A player that already exists is loaded with this verse's URL. It plays at once only if
        // IsAutoPlay (default true) is set and ChapterEightActivity.currentVerse is 26.
        if (mediaPlayer != null) {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true) && ChapterEightActivity.currentVerse == 26) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(v -> {
            // Offline, a click still works while audio is playing, so the user can pause.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped before the player is known to exist; the same flip after the null check
                // undoes it if creation failed.
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // Initialize MediaPlayer
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // Refreshed on every click, since the track length is known only once the player
                // is prepared.
                durationView.setText(formatTime(mediaPlayer.getDuration()));

                // The icon follows the flag, while the branch below follows the player's actual
                // state.
                if (isPlaying) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();

                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                // Set listener for completion
                if (mediaPlayer != null) {
                    // The listener is set again on every click. Each completion adds one to
                    // MainActivity.selectedItem before the controls are reset.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem += 1;
                        onPlaybackComplete(mediaPlayer);
                    });
                }
            } else {
                // Picks the offline message for the stored language, with English for values other
                // than 1 and 2.
                int currentLanguage = preferences.getInt("SelectLanguage", 1);
                String message = "Please Connect to Internet..";
                if(currentLanguage == 1)
                    message = "कृपया इंटरनेट से कनेक्ट करें";
                else if(currentLanguage == 2)
                    message = "कृपया इंटरनेटशी कनेक्ट व्हा";

                showSnackbar(this, message);
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no duration, so touches are ignored until it is prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    // Progress is a percentage of the track length
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent. For a 90,500 ms track this is 905, so
                            // progress 40 seeks to 36,200 ms; integer division drops up to 99 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int newPosition = seekBar.getProgress() * duration;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb. The
                // seek above runs after that, so getProgress() gives the value after this event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // Cancelling the timer and resetting a playing player stops audio once the fragment
        // leaves, and the next play reloads the URL.
        super.onPause();
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs mediaPlayer to be non-null and prepared, because start is called before the null check
     * below. Expects isPlaying to be false on entry, since it flips the flag.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        // Set listener for completion
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem += 1;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    /**
     * Acts only when the player exists and is not playing; it reloads the URL and starts from
     * position 0.
     */
    public static void restartPlayback(boolean shouldRestart){
        if(shouldRestart){
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Safe to call when no timer was created; a null timer is skipped.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing. The pending progress tick still runs once, updates the
     * time text and then stops, because updateProgress posts again only while playing.
     */
    public static void pausePlayback(){
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 gives "1:2:05"
     * and 65,000 gives "1:05"; only seconds get a leading zero, and hours appear only when above
     * zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        millis %= 3600000;
        // The cast binds before the division, which is harmless here because millis is already
        // below 3,600,000.
        int minutes = (int) millis / 60000;
        millis %= 60000;
        int seconds = (int) (millis / 1000);

        String hoursStr = "";
        if (hours > 0) {
            hoursStr = hours + ":";
        }

        return hoursStr + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * Requires a non-null player. prepare() loads the stream synchronously on the calling thread.
     * On any exception the error is printed and playerIdle keeps its old value.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state and drops the data source, which is why
        // playerIdle is set just after.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        // Also used by onPause, so a stopped player always shows zero progress and the play icon.
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division avoids integer truncation to zero; for example, 30,000 of 120,000 ms
            // gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Only a network the system has validated counts as available; any exception, such as a null
     * context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The snackbar is anchored to the fragment's root layout, so it needs a fragment whose view
     * has been created.
     */
    public static void showSnackbar(VerseFragment fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout),
                message,
                Snackbar.LENGTH_SHORT).show();
    }
}
