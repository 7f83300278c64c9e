/*
 * Displays one verse in the reader's chosen language and orientation, and plays its recitation
 * through a single MediaPlayer. The player is kept in static fields with the seek bar, time labels
 * and play button. onCreateView binds those views, paints the theme background and fills the verse
 * text. It then starts a countdown timer if no player exists, or reloads the existing player and
 * may autoplay. While audio plays, updateProgress and progressUpdater repost each other every 150
 * ms. Completion and onPause go through onPlaybackComplete, which resets the player and marks it
 * idle, so a later start must first pass through prepareMedia.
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

import java.util.concurrent.TimeUnit;

import app.core.shared.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Static members are shared by every instance, so the most recent onCreateView decides which
 * views, URL and preferences the static playback methods act on.
 */
public class ChapterVersesFragment229 extends Fragment  {

    /**
     * Kept so the static showMessage can anchor its Snackbar inside this instance's layout.
     */
    public View rootView;
    /**
     * These views are static and shared by every instance. Each onCreateView call rebinds them to the newest
     * layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Null until the play button creates it. After that it survives across instances, is reset
     * when playback completes or when onPause finds it playing, and is loaded again by
     * prepareMedia.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until the next successful prepareMedia. While it is
     * true the seek bar ignores touches and the play button reloads the source before starting.
     */
    private static boolean playerIdle = false;
    /**
     * Bound in onCreateView and read again inside the click listener, so the offline message
     * follows the language setting current at click time.
     */
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    /**
     * Holds a Configuration orientation constant. Only the landscape test is used, to pick the
     * verse line break and to decide whether the play label exists.
     */
    public int orientation;
    /**
     * Static, so prepareMedia loads whichever URL the most recent onCreateView stored.
     */
    public static String audioUrl;
    /**
     * A Handler built without a Looper binds to the looper of the thread that first loads this
     * class.
     */
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop. updateProgress reposts this runnable after 150 ms only while
     * the player is playing, so once playback stops at most one more tick runs and the loop ends.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The next tick is already posted by updateProgress before the time text is refreshed.
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * UI flag for the icon and play label. The play button and playVerse flip it, and pauseVerse
     * and onPlaybackComplete force it to false.
     */
    public static boolean isPlaying = false;
    /**
     * Takes no arguments. Everything the fragment shows comes from preferences and the static
     * playback state.
     */
    public ChapterVersesFragment229() {
        // Required empty public constructor
    }
    /**
     * Builds the view in a fixed order: views first, then theme, seek handling and verse text. The
     * player setup and click handler come last because they depend on the static fields bound
     * here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declares that this fragment contributes items to the host's options menu.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Writes a fixed label into MainActivity's shared field. The value does not vary with the
        // verse shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the host is in its today-verse mode, the chapter list behind this fragment is
        // hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        /**Initialize All Views*/
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        // Read before the label lookup because whether playTextView is bound depends on it.
        orientation = getResources().getConfiguration().orientation;
        //if device is not in landscape mode then play text will showup
        if(!(orientation == Configuration.ORIENTATION_LANDSCAPE)){
            // Only the portrait layout binds this label. In landscape the static field keeps
            // whatever an earlier instance stored, possibly null, hence the null checks elsewhere.
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        // Each assignment rebinds a static field to this layout, so static methods called later
        // update this instance's views.
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        //  play verse Layout id.
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        /**
         * Container layout of this fragment.
         */
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Every key this fragment reads, Background, IsNightMode, SelectLanguage and IsAutoPlay,
        // comes from this one private preference file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to 1 when no background was ever saved.
        int selectedTheme = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Any theme value other than 1 to 3 falls
        // through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedTheme == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (selectedTheme == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (selectedTheme == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // This is a 0 to 100 range, matching the percentage math in the touch listener and
        // updateProgress.
        seekBar.setMax(100);
        // Seeking is driven from raw touch events, so a drag posts a seek for every move event. It
        // is skipped when there is no player or the player is idle after a reset.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Seek the MediaPlayer to the position matching the SeekBar's progress (0 to 100).
                if (mediaPlayer != null && !playerIdle) {
                    // The cast is needed because the listener receives a plain View.
                    SeekBar seekbar = (SeekBar)view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekbar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is read when the posted runnable runs, from whatever source
                            // the player holds then.
                            int duration = mediaPlayer.getDuration();
                            int progressPercentage = seekbar.getProgress();
                            // Integer division truncates the per-percent step. For example, a duration of
                            // 187,450 ms gives a step of 1874, so 40 seeks to 74,960 ms and 100 seeks to
                            // 187,400 ms.
                            int timeBit = duration / 100;
                            // Progress 0 seeks to the very start.
                            int seekToPosition = timeBit * progressPercentage;
                            mediaPlayer.seekTo(seekToPosition);
                            // The label shows the position the player reports after the seek, not
                            // the computed target.
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar process the touch itself. The seek above is
                // posted, so the progress it reads is the value after this event.
                return false;
            }
        });

        /**Initialize Verse Audio Url*/
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F7.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        // Orientation is read again just before the text layout is chosen.
        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1 when the key was never saved.
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation.
        // Every other value gets the transliteration and English.
        if (language != 1 && language != 2){
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // This is guarded by the same orientation test as the lookup above, so
                // playTextView here is the view just bound.
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape shows each verse on one line, while portrait breaks it after the first
                // half.
                sanskritVerseText.setText("rajo rāgātmakaṁ viddhi tṛiṣhṇā-saṅga-samudbhavam tan nibadhnāti kaunteya karma-saṅgena dehinam");
            } else {
                sanskritVerseText.setText("rajo rāgātmakaṁ viddhi tṛiṣhṇā-saṅga-samudbhavam\ntan nibadhnāti kaunteya karma-saṅgena dehinam");
            }
            // englishVerseText carries the translation in whichever language is selected, so for
            // languages 1 and 2 it holds Devanagari text.
            englishVerseText.setText("O Arjun, rajo guṇa is of the nature of passion. It arises from worldly desires and affections, and binds the soul through attachment to fruitive actions.");
        } else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (language == 1){
                    // Labels for languages 1 and 2 are set only in portrait, matching where
                    // playTextView was bound.
                    playTextView.setText("इस श्लोक को सुनें");
                } else {
                    playTextView.setText("हा श्लोक ऐका");
                }
            }
            if ((orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                sanskritVerseText.setText("रजो रागात्मकं विद्धि तृष्णासङ्गसमुद्भवम् | तन्निबध्नाति कौन्तेय कर्मसङ्गेन देहिनम् ||७||");
            } else {
                sanskritVerseText.setText("रजो रागात्मकं विद्धि तृष्णासङ्गसमुद्भवम् |\nतन्निबध्नाति कौन्तेय कर्मसङ्गेन देहिनम् ||७||");
            }
            // The translation depends only on the language, not on orientation.
            if (language == 1) {
                englishVerseText.setText("हे कौन्तेय ! असंख्य वासनाएँ और महत्वाकांक्षाएँ रजोगुण उत्पन्न करती हैं और यह आत्मा को सकाम कर्म से बांधती हैं।");
            } else {
                englishVerseText.setText("हे कौंतेया ! असंख्य वासना आणि महत्वाकांक्षामुळे रजोगुण उत्पन्न होतो आणि यामुळे जीव सकाम कर्मांशी बांधला जातो.");
            }
        }
        // With no player yet, a timer is started with a 2000 ms total and 500 ms ticks. It is kept
        // in the static field so cancelCountdown can stop it.
        if (mediaPlayer == null) {
            (countDownTimer = new ChapterFourteenAutoPlayTimer7(this,2000,500)).start();
        }
        // Runs when a player is left over from an earlier instance of this class. The countdown
        // branch above covers the case with no player.
        if (mediaPlayer != null){
            // An existing player is reused by preparing it again with this fragment's audio URL.
            prepareMedia();
            // Read after prepareMedia so the label reflects the source just loaded.
            long totalDuration = mediaPlayer.getDuration();
            totalDurationText.setText(formatTime(totalDuration));
            // Autoplay defaults to on when the preference was never saved.
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay also requires currentVerse to equal 7, the same number as the audio file
            // name.
            if(isAutoPlay && ChapterFourteenActivity.currentVerse == 7){
                playVerse();
            }
        }

        /**On Play Button Click*/
        playButton.setOnClickListener(new View.OnClickListener() {
            // Each click either toggles playback or, when offline with nothing playing, shows a
            // localized message.
            @Override
            public void onClick(View view) {

                // check internet connectivity
                boolean isOnline = isNetworkAvailable(getContext());

                // A playing player lets the click through even when offline, so audio that is
                // already streaming can still be paused.
                if (isOnline || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // Toggle the play/pause state
                    isPlaying = !isPlaying;

                    // Initialise media player with audio file url
                    if (mediaPlayer == null){
                        // MediaPlayer.create returns an already prepared player, so prepareMedia
                        // is not called on this path.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // setDataSource is only accepted on a reset player, as left by
                        // onPlaybackComplete.
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it cannot create or prepare the player.
                    // Undoing the flag flip keeps the flag in step, and the click then does
                    // nothing more.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Refreshed on every click because the player may have just been created or
                    // reloaded.
                    long totalDuration = mediaPlayer.getDuration();
                    totalDurationText.setText(formatTime(totalDuration));

                    // The icon follows the flag, which was already flipped at the top of this
                    // branch.
                    if(isPlaying){
                        if(playTextView != null){
                            playTextView.setVisibility(View.INVISIBLE);}
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null){
                            playTextView.setVisibility(View.VISIBLE);}
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The pending progress tick is removed before pausing so the seek bar stops
                    // moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // start must come before updateProgress, which begins the loop only if the
                        // player already reports playing.
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // set media player on completion listener
                    if (mediaPlayer != null){
                        // The listener is set again on every click. Each completion bumps the
                        // shared selectedItem once and then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // MainActivity.selectedItem is advanced once per finished
                                // playback, before the player is reset.
                                MainActivity.selectedItem ++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Read at click time, so a language change since the view was built is
                    // honoured.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment229.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2){
                        showMessage(ChapterVersesFragment229.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment229.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * After the reset playerIdle is true, so the next play reloads the source through
     * prepareMedia.
     */
    @Override
    public void onPause() {
        // The countdown is cancelled so it cannot fire after this point. The player is reset only
        // if it is playing, so a paused player keeps its state.
        super.onPause();
        cancelCountdown();
        // Reset the MediaPlayer if it is still playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts playback on the static player and switches the controls to the pause state. It is
     * called from onCreateView's autoplay path and from restartIfRequested, and mediaPlayer must
     * be non-null and prepared.
     */
    public static void playVerse(){
        // Toggle the play/pause state
        isPlaying = !isPlaying;
        // playTextView may be null when no portrait layout has bound it.
        if(playTextView != null){
            playTextView.setVisibility(View.INVISIBLE);}
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // This assumes the player is already prepared, as done by prepareMedia or
        // MediaPlayer.create.
        mediaPlayer.start();
        // Begins the progress loop. It must follow start for the same reason as in the click
        // handler.
        updateProgress();

        // set media player on completion listener
        if (mediaPlayer != null){
            // Setting the listener replaces any earlier one, so completion is handled once however
            // many times playback was started.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing unless a restart is requested and a player exists but is not playing.
     */
    public static void restartIfRequested(boolean isAutoPlay){

        if(isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()){
            // The player is given its source again, rewound, and then started.
            prepareMedia();
            // Rewinds explicitly after reloading, before playVerse flips the flag and starts.
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    /**
     * Checks the active network's capabilities. Null capabilities, as with no active network,
     * count as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressLint("MissingPermission") NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // VALIDATED means the system confirmed internet access, not just an attached network.
            // Any exception counts as offline.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            // The stack trace goes to the log and the check reports offline.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Pauses without a reset, so the player keeps its source and position and the next start
     * resumes there. The pending progress tick is left queued; it runs once, sees the player
     * stopped and does not repost.
     */
    public static void pauseVerse(){
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            isPlaying =false;
            if(playTextView != null){
                playTextView.setVisibility(View.VISIBLE);}
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * @param timeInMillis time in milliseconds
     * @return time formatted as [H:]M:SS, the hours part only when greater than zero.
     */
    public static String formatTime(final long timeInMillis) {
        // Hours are not taken modulo 24, so 90,000,000 ms puts 25 in the hour part.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(timeInMillis);
        // Minutes and seconds are taken modulo 60. For example, 3,725,000 ms gives hours 1,
        // minutes 2, seconds 5, and 65,000 ms gives "1:05".
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(timeInMillis) % 60);
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(timeInMillis) % 60);

        // The parts are passed in order: optional hours with a colon, unpadded minutes, a colon,
        // then seconds with a leading zero below 10.
        return AppUtils.joinParts((hours > 0 ? AppUtils.intWithSuffix(hours, ":") : ""), minutes, ":", AppUtils.prefixedInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Prepares the media player with the verse audio url,
     * also sets the SeekBar's progress to 0.
     */
    public static void prepareMedia(){
        // Expects a player with no data source, which onPlaybackComplete's reset provides. If
        // either call throws, the trace is printed and playerIdle and the seek bar stay as they
        // were.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mediaPlayer
     * This function does the following jobs :-
     * 1. resets the mediaPlayer.
     * 2. isPlaying = false.
     * 3. if playTextView is not null then it sets its visibility to VISIBLE.
     * 4. sets SeekBar's progress to zero.
     * 5. sets the play button background to the play image.
     * 6. sets current time text to 0:00.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset the MediaPlayer and handle UI changes when playback is complete.
        mediaPlayer.reset();
        // Marks the player as needing prepareMedia before its next start, and makes the seek
        // listener ignore touches.
        playerIdle = true;
        // Drops any queued tick so no further loop step runs against the reset player.
        handler.removeCallbacks(progressUpdater);
        // Change isPlaying to false
        isPlaying = false;
        // show text Play the verse
        if(playTextView != null){
            playTextView.setVisibility(View.VISIBLE);}
        // The visible controls return to idle in this same call, so callers need no separate UI
        // update.
        seekBar.setProgress(0);
        // set background of playButton to ic_play
        playButton.setBackgroundResource(R.drawable.ic_play);
        // set beginning time of player to 0:00
        currentTimeText.setText("0:00");
    }

    /**
     * This function updates Progress Bar or Seek Bar from 0 to 100.
     * also schedules itself again after 150 ms while playing.
     */
    public static void updateProgress(){
        // Does nothing when the player is not playing, which is what ends the progress loop.
        if (mediaPlayer.isPlaying()){
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // Calculate the progress as a value between 0 and 100.
            int progress = (int) (((float) currentPosition / duration) * 100);
            seekBar.setProgress(progress);
            // Update the progress every 150 milliseconds.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Assigned only in onCreateView when no player exists, so it may still be null when
     * cancelCountdown runs.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Static so it can be called without an instance. Cancelling a timer that has already finished
     * has no effect.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Static, but it needs a fragment instance for the root view the message is anchored in.
     */
    public static void showMessage (ChapterVersesFragment229 obj, String message){
        // Delegates to AppUtils with the root view, the chapters layout id and the short Snackbar
        // duration.
        AppUtils.displayMessage(obj.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

}
