/*
 * Shows one verse as original text and a translation chosen by the saved language, themes the
 * screen from saved preferences, and drives a streaming audio player with a play/pause button, a
 * seek bar and time labels. The player, the player views and the playback flags are static, so a
 * later onCreateView rebinds them and reuses a player that is still alive. While audio plays,
 * updateSeekBar and progressRunnable repost each other on the shared handler every 150 ms.
 * onPlaybackCompleted resets the player and sets playerIdle, so the next play goes through
 * prepareMedia to load the source again before starting.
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

import app.utils.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment64 extends Fragment {
    /**
     * Kept so showSnackbar can use this view as the snackbar's anchor.
     */
    public View rootView;
    public TextView sanskritVerseText,englishVerseText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Static so the static playback methods and the handler loop can update them; each
     * onCreateView rebinds them to the new view's widgets.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public int orientation;
    /**
     * Static, so the player and its state outlive this fragment's view and are reused the next
     * time onCreateView runs.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player. Until prepareMedia clears it, the
     * player has no data source: the click handler prepares it again and the seek bar ignores
     * touches.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument Handler uses the Looper of the thread that loads this class, and
     * progressRunnable is always posted to it.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar and the time label; updateSeekBar reposts this runnable only while
     * the player is playing, so the loop ends by itself on pause or completion, or when
     * removeCallbacks is called.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Drives the button icon and the play label; the button and startPlayback flip it, and
     * onPlaybackCompleted sets it back to false.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer=null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Publishes the current screen name to MainActivity, and the chapters list is hidden only
        // in the today-verse case.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText=rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText=rootView.findViewById(R.id.englishVerseText);
        orientation=getResources().getConfiguration().orientation;
        // In landscape playTextView is not looked up and keeps its earlier value, which is why its
        // later uses check the orientation or null.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playTextView=rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        //For Theme and Language
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode is checked first and overrides the Background choice; 1 is the default when
        // nothing is saved.
        int choose = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(choose == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(choose == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(choose == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar's range is 0 to 100, so its progress is a percentage of the track's duration.
        playSeekBar.setMax(100); // Set the maximum value for the SeekBar
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterEight%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation =getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 get the verse in Devanagari with one of two translations; any other
        // value gets the transliteration and English text.
        if(selectedLanguage!=1&&selectedLanguage!=2){
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            // Landscape joins the two verse lines with a space, and portrait puts a line break
            // between them.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("adhiyajñaḥ kathaṁ ko ’tra dehe ’smin madhusūdana" +
                        " prayāṇa-kāle cha kathaṁ jñeyo ’si niyatātmabhiḥ");
            } else sanskritVerseText.setText("adhiyajñaḥ kathaṁ ko ’tra dehe ’smin madhusūdana\n"
                    +"prayāṇa-kāle cha kathaṁ jñeyo ’si niyatātmabhiḥ");
            englishVerseText.setText("Who is Adhiyajña in the body and how is He the "+
                    "Adhiyajña? O Krishna, how are You to be known at the time of death"+
                    " by those of steadfast mind?");

        }
        else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("अधियज्ञ: कथं कोऽत्र देहेऽस्मिन्मधुसूदन |" +
                        " प्रयाणकाले च कथं ज्ञेयोऽसि नियतात्मभि:" +
                        " ||२||");
            }
            else sanskritVerseText.setText("अधियज्ञ: कथं कोऽत्र देहेऽस्मिन्मधुसूदन |\n"+
                    "प्रयाणकाले च कथं ज्ञेयोऽसि नियतात्मभि:" +
                    " ||२||");
            if(selectedLanguage==1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("हे मधुसूदन, यज्ञों का स्वामी कौन है? और वह इस शरीर" +
                        " में कैसे रहता है? और जो लोग भक्ति से भरे हैं वे आपको मृत्यु के" +
                        " समय कैसे जान सकते हैं?");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("हे मधुसूदन, यज्ञांचा अधिपती कोण आहे आणि या देहामध्ये" +
                        " तो कसा निवास करतो? आणि भक्तीमध्ये युक्त झालेले मृत्युसमयी तुम्हाला कसे जणू शकतात? ");
            }
            }


        // With no player yet, a Verse2AutoPlayTimer is built with this fragment, 2000L and 500L
        // and started; onPause and cancelTimer stop it through the static field.
        if(mediaPlayer==null)
        {
             countDownTimer = new Verse2AutoPlayTimer(this, 2000L, 500L);
             countDownTimer.start();

        }
        if(mediaPlayer!=null) {
            // A player that survives from an earlier view has its source set and prepared again
            // here; any exception is printed inside prepareMedia and the call goes on.
            prepareMedia();
            // Set the total duration text
            long totalDuration = mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(totalDuration));
            // Autoplay defaults to on, and fires only while ChapterEightActivity.currentVerse is
            // 2.
            if (preferences.getBoolean("IsAutoPlay", true)&&ChapterEightActivity.currentVerse==2){
               startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Offline, the button still works while audio is playing, so playback can be
                // paused without a network.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is known to exist; if creation fails
                    // it is flipped back just below, so the icon state stays as it was.
                    isPlaying = !isPlaying;

                    if(mediaPlayer==null)
                    {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // creation fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Set the total duration text
                    long totalDuration = mediaPlayer.getDuration();
                    totalDurationView.setText(formatTime(totalDuration));

                    if (isPlaying) {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause); // Change button icon to pause
                    } else {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play); // Change button icon to play
                    }

                        // Whether to pause or start follows the player's real state; pausing
                        // removes the pending progress callback so the loop stops, and starting
                        // calls updateSeekBar to begin it.
                        if (mediaPlayer.isPlaying()) {
                            // If the media is already playing, pause it
                            handler.removeCallbacks(progressRunnable);
                            mediaPlayer.pause();
                        } else {
                            // If the media is paused or stopped, start playing it
                            mediaPlayer.start();
                            updateSeekBar();
                        }

                        // Add a listener to handle when media playback completes
                        if(mediaPlayer!=null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });

                }

                else {
                    // The offline message follows the same language numbering as the verse text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showSnackbar(ChapterVersesFragment64.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showSnackbar(ChapterVersesFragment64.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment64.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
            // Seek to the corresponding position in the media
            if (mediaPlayer != null && !playerIdle) {
                // The touch listener runs before the SeekBar's own handling, so the seek is posted
                // to read the progress after this touch. Returning false lets the SeekBar still
                // take the event.
                SeekBar seekBar = (SeekBar) view;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        int duration = mediaPlayer.getDuration();
                        int progress = seekBar.getProgress();
                        // The duration is divided by 100 in integer arithmetic first, e.g.
                        // duration 61,250 ms gives 612 per step, and progress 50 seeks to 30,600
                        // ms.
                        int seekPosition = (progress * (duration/ 100));
                        mediaPlayer.seekTo(seekPosition);
                        long currentTime = mediaPlayer.getCurrentPosition();
                        currentTimeView.setText(formatTime(currentTime));
                    }
                });
            }
            return false;
        }
    });
    return rootView;
    }

    /**
     * Expects a non-null, prepared player and is called from onCreateView when autoplay applies.
     * It flips isPlaying, shows the pause icon, starts audio and the progress loop, and sets the
     * same completion listener as the button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if(mediaPlayer!=null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MainActivity.selectedItem++;
                onPlaybackCompleted(mp);
            }
        });
    }

    @Override
    public void onPause() {
        // Stop the timer and reset the player if it is playing
        super.onPause();
            // The timer is cancelled on every pause, whether or not audio is playing.
            cancelTimer();
            // Only audio that is playing gets reset; a paused player stays prepared and keeps its
            // position.
            if (mediaPlayer != null &&mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }

    }

    /**
     * Cancels without clearing the field, so countDownTimer still refers to the stopped timer
     * afterwards.
     */
    public static void  cancelTimer() {
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    /**
     * Passes this fragment's root view, the chapters layout id, the message and -1 on to
     * AppUtils.showSnackbar.
     */
    public static void showSnackbar(ChapterVersesFragment64 chapterVersesFragment, String message) {
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout,
                message, -1);
    }
    /**
     * The hours prefix appears only above zero, minutes are not padded, and seconds get a leading
     * "0" below ten. For 3,725,000 ms: hours 1, remainder 125,000, minutes 2, seconds 5.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / 3600000L);
        long remainder = timeInMillis % 3600000L;
        // The cast applies to remainder before the division, which fits in an int because
        // remainder is below 3,600,000.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);

        return AppUtils.concatStringIntStrings(hours > 0 ? AppUtils.concatIntString(hours, ":") : "",
                minutes, ":", AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds));
    }
    /**
     * Sets the source on a reset player and prepares it synchronously, so the calling thread waits
     * for the stream. On any exception the trace is printed, playerIdle stays as it was and the
     * bar is not reset.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare(); // Prepare the media
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // Perform actions to update UI or reset player when media playback completes
        mp.reset(); // Reset the MediaPlayer
        playerIdle = true;
        // Removing the pending runnable stops the progress loop, so the bar is not moved again
        // after being set to zero.
        handler.removeCallbacks(progressRunnable);
        isPlaying=false;
        if(playTextView!=null)
        playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0); // Reset seek bar progress
        playVerseButton.setBackgroundResource(R.drawable.ic_play); // Change button icon back to play
        // Same text formatTime gives for zero milliseconds.
        currentTimeView.setText("0:00"); // Reset current time display
    }
    /**
     * Works out progress as a percentage of the duration, e.g. position 30,000 of 120,000 ms gives
     * 25, and schedules the next update in 150 ms. A paused player schedules nothing, which ends
     * the loop.
     */
    public static void updateSeekBar() {

            if (mediaPlayer.isPlaying()) {
                float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
                playSeekBar.setProgress((int) progress);
                handler.postDelayed(progressRunnable, 150);

        }
    }
    /**
     * Counts as online only when the active network has the validated capability. No active
     * network gives null capabilities and false, and any exception is printed and also gives
     * false.
     */
    public boolean isOnline(Context context) {
        boolean isOnline = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    // Validated internet access is available
                    isOnline = true;
                } else {
                    // Validated internet access is not available
                    isOnline = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnline;
    }
    }
