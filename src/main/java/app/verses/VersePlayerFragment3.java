/*
 * Shows verse 19 of chapter one as Devanagari or transliterated text, with a translation picked by
 * the saved language, and streams its recitation through one MediaPlayer kept in static fields.
 * onCreateView binds the views, applies the saved background and text, and then does one of two
 * things: it starts a preparation timer if no player exists yet, or it re-prepares the existing
 * player and may autoplay. The play button toggles playback, and creates the player on its first
 * successful press. updateProgress and updateProgressRunnable poll through the shared handler
 * every 150 ms to move the seek bar and time label. onPlaybackComplete resets the player and marks
 * it idle, so prepareMedia must run before it can start again. Because the player, views and flags
 * are static, each new instance's views replace those of any earlier one.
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
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment3 extends Fragment
{
    /**
     * One player shared by every instance. It stays null until a play press creates it; after a
     * reset it is still non-null but idle.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after the reset and cleared by prepareMedia. While true, the
     * seek bar ignores touches and the next play press re-prepares the player first.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Tracks whether the button shows pause. It is flipped with ^= and forced false on completion.
     */
    public static boolean playing = false;

    /**
     * Reassigned on every onCreateView, so the static methods act on the latest inflated layout.
     */
    public static @SuppressLint("StaticFieldLeak") TextView playTextView, currentTimeView, totalDurationView;
    public static @SuppressLint("StaticFieldLeak")
    SeekBar playSeekBar;
    public static @SuppressLint("StaticFieldLeak") Button playVerseButton;

    public static SharedPreferences preferences;

    public TextView sanskritText, englishText;
    public int orientation;

    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Shared by all instances. Removing updateProgressRunnable from it is what stops the progress
     * loop.
     */
    public static final Handler handler = new Handler();

    /**
     * Kept static so that cancelPreparationTimer can reach it from onPause.
     */
    public static CountDownTimer preparationTimer = null;

    public View rootView;

    /**
     * Shows a short snackbar on rootView, so it needs onCreateView to have run first.
     */
    public static void showMessage(VersePlayerFragment3 currentInstance, String message)
    {
        AppUtils.showSnackbar(currentInstance.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    } //ShowMessage

    //Builds the verse view and wires up the audio player.
    @SuppressLint("ClickableViewAccessibility") @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        //Find all View by their Id.
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Landscape skips this lookup. Every later use of playTextView is guarded either by an
        // orientation check or by a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Progress is a percentage from 0 to 100, which both the seek calculation and
        // updateProgress assume.
        playSeekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundValue = preferences.getInt("Background", 1);

        //Set Background of the Activity according to Night Mode Status or Selected Background.
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the saved background. Any value other than 1, 2 or 3 falls through
        // to the fourth background.
        if(isNightMode)
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(backgroundValue == 1)
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(backgroundValue == 2)
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(backgroundValue == 3)
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        //Audio Url which is to be Played.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F" + 19 + ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        //Get and Set English Verse according to Language Selected by User.
        int language = preferences.getInt("SelectLanguage", 1);
        // Any language value other than 1 or 2 gets the transliteration and the English text.
        if(language == 1 || language == 2) //Hindi or Marathi
        {
            // Landscape keeps the verse on one line. Portrait breaks it at the half-verse with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("स घोषो धार्तराष्ट्राणां हृदयानि व्यदारयत् | नभश्च पृथिवीं चैव तुमुलोऽभ्यनुनादयन् ||१९||");
            }
            else
            {
                sanskritText.setText("स घोषो धार्तराष्ट्राणां हृदयानि व्यदारयत् |\nनभश्च पृथिवीं चैव तुमुलोऽभ्यनुनादयन् ||१९||");
            }

            if (language == 1) //Hindi
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) //(orientation is Portrait
                {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("और उस भयानक शब्द ने आकाश और पृथ्वी को भी गुंजाते हुए धार्तराष्ट्रों के अर्थात आपके पक्षवालों के हृदय विदीर्ण कर दिए।");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) //(orientation is Portrait
                {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("हा विविध प्रकारचा शंखनिनाद वाढतच गेला. या निनादाने आकाश व पृथ्वीतल दुमदुमून गेले आणि धृत्रराष्ट्रपुत्रांची हृदये विदीर्ण झाली.");
            }
        }
        else
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("sa ghoṣho dhārtarāṣhṭrāṇāṁ hṛidayāni vyadārayat nabhaśhcha pṛithivīṁ chaiva tumulo abhyanunādayan");
            }
            else
            {
                sanskritText.setText("sa ghoṣho dhārtarāṣhṭrāṇāṁ hṛidayāni vyadārayat\nnabhaśhcha pṛithivīṁ chaiva tumulo abhyanunādayan");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) //(orientation is Portrait
            {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("The terrific sound thundered across the sky and the earth, and shattered the hearts of your sons, O Dhritarasthra.");
        }

        // The timer starts only when no player exists yet and is cancelled in onPause.
        if(mediaPlayer == null)
        {
            preparationTimer = new ChapterOneVerse19Timer(this, 2000, 500);
            preparationTimer.start();
        }

        // A player left over from an earlier view is re-prepared and its duration shown. It
        // autoplays only when the preference is on (the default is true) and the current verse is
        // 19.
        if(mediaPlayer != null)
        {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if(preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 19)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Lets the button pause audio that is already playing even without a connection.
                // Starting playback needs a validated network.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // Toggled before knowing whether a player exists; it is reverted below if
                    // creation fails.
                    playing ^= true;
                    if (mediaPlayer == null)
                    {
                        // MediaPlayer.create prepares synchronously and returns null on failure.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                        prepareMedia();

                    // Undoes the toggle so the flag stays false when no player could be made.
                    if (mediaPlayer == null) {
                        playing ^= true;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if(playing)
                    {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Chooses pause or start from the player's real state rather than from the
                    // flag.
                    if (mediaPlayer.isPlaying())
                    {
                        // Stops the polling before pausing so that no queued update fires against
                        // a paused player.
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null)
                    {
                        // Set again on every press. On completion, MainActivity.selectedItem is
                        // advanced and the player and UI are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer)
                            {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else
                {
                    int language = preferences.getInt("SelectLanguage", 1);
                    String message;
                    if (language == 1)
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (language == 2)
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else
                        message = "Please Connect to Internet..";

                    showMessage(VersePlayerFragment3.this, message);
                }
            } //Play Button Click Event
        }); //PlayButton's setOnClickListener

        playSeekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Seeking needs a prepared player, so nothing happens while it is idle after a
                // reset.
                if (mediaPlayer != null && !playerIdle)
                {
                    SeekBar sk = (SeekBar)view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sk.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // For example, a duration of 83,450 ms at progress 50 gives 834 × 50 =
                            // 41,700 ms. The integer division drops up to 99 ms per step, so
                            // progress 100 lands at 83,400.
                            int playPosition = (mediaPlayer.getDuration()/100) * sk.getProgress();
                            mediaPlayer.seekTo(playPosition);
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

    //Cancels the preparation timer and resets the player if it is still playing.
    @Override
    public void onPause()
    {
        super.onPause();
        cancelPreparationTimer();

        // Leaving the screen while audio plays fully resets the player, so playing again must go
        // through prepareMedia.
        if(mediaPlayer != null)
        {
            if(mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Called by the autoplay path. It needs a prepared mediaPlayer and bound static views, and the
     * toggle assumes playing was false beforehand.
     */
    public static void startPlayback()
    {
        playing ^= true;
        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelPreparationTimer()
    {
        if(preparationTimer != null)
            preparationTimer.cancel();
    }

    /**
     * For example, 3,725,000 ms gives 1 hour with 125,000 left, then 2 minutes with 5,000 left,
     * then 5 seconds, padded with "0" because it is below 10. Leftover milliseconds are truncated,
     * and the hour part is empty when it is zero.
     */
    public static String formatTime(long myTime)
    {
        int hours = (int) (myTime / 3600000);
        myTime = myTime % 3600000;
        int minutes = (int) (myTime) / 60000;
        myTime = myTime % 60000;
        int seconds = (int) (myTime) / 1000;

        return AppUtils.joinParts((hours > 0) ? AppUtils.intWithSeparator(hours, ":") : "", minutes, ":",
                AppUtils.prefixedNumber((seconds < 10) ? "0" : "", seconds));
    } //FormatTime

    /**
     * Sets the source and blocks in prepare. Any exception is printed and leaves playerIdle and
     * the seek bar as they were.
     */
    public static void prepareMedia()
    {
        try
        {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    } //prepareMedia

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer)
    {
        // reset returns the player to the idle state without a data source, which is why
        // playerIdle is set and the next play must re-prepare.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    } //onPlaybackComplete

    /**
     * For example, position 30,000 of 120,000 ms sets progress 25. The next run is posted only
     * while the player is playing, so the loop ends by itself once paused or finished.
     */
    public static void updateProgress()
    {
        if(mediaPlayer.isPlaying())
        {
            playSeekBar.setProgress((int)(((float)mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    } //UpdateProgress

    /**
     * Each run advances the bar through updateProgress, which may schedule the next run, and then
     * shows the current position.
     */
    public static final Runnable updateProgressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            updateProgress();
            long totalDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(totalDuration));
        }
    }; //UpdateProgressRunnable

    /**
     * Returns true only when the active network reports validated internet access. With no active
     * network the capabilities are null, and any exception is caught; both give false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean isNetworkAvailable = false;
        try
        {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = conMan.getActiveNetwork();
            NetworkCapabilities actNw = conMan.getNetworkCapabilities(nw);

            if (actNw != null)
                isNetworkAvailable = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isNetworkAvailable;
    } //IsNetworkAvailable
}
