/*
 * Shows one verse in a fragment, with a player that streams its recitation from a fixed URL.
 * onCreateView picks the background and colours from saved preferences, then fills the text views
 * according to the saved language and the screen orientation. It also wires the play button and
 * seek bar to one static MediaPlayer, which all instances and the static helpers share. A player
 * that onPlaybackComplete has reset is marked idle and must go through prepareMedia before it can
 * start again. While audio plays, updateProgress and progressUpdater repost each other every 150
 * ms to move the seek bar and the elapsed time.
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

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment5 extends Fragment
{
    public ConstraintLayout chaptersFragmentLayout;
    public View fragmentView;
    /**
     * Static, so the player and its position outlive any single fragment view; it is null until
     * the first successful MediaPlayer.create on a button press.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player to its idle state, where it has no data
     * source; prepareMedia sets it back to false once the URL is loaded again.
     */
    private static boolean playerIdle = false;
    public TextView sanskritTextView;
    public TextView englishTextView;
    public ConstraintLayout playVerseLayout;
    /**
     * Read both by MediaPlayer.create in the click handler and by prepareMedia, so it must be
     * assigned in onCreateView before either runs.
     */
    public static String audioUrl;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static final Handler handler = new Handler();
    /**
     * Tracks what the button icon shows, not the player itself; the click handler flips it before
     * acting, and onPlaybackComplete forces it back to false.
     */
    public static boolean isVersePlaying = false;
    /**
     * Holds the timer started when no player exists yet, so that cancelTimer in onPause can stop
     * it when the fragment leaves the screen.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle b)
    {
        this.setHasOptionsMenu(true);

        fragmentView = layoutInflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the verse is shown as the verse of the day, the chapter list in the activity is
        // hidden so that it does not sit behind the fragment.
        if(MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = fragmentView.findViewById(R.id.sanskritVerseText);
        englishTextView = fragmentView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait, so in landscape every use of playTextView
        // below is either inside a portrait check or behind a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playTextView = fragmentView.findViewById(R.id.playTextView);
        }

        currentTimeView = fragmentView.findViewById(R.id.currentTime);
        totalDurationView = fragmentView.findViewById(R.id.totalDuration);
        playSeekBar = fragmentView.findViewById(R.id.playSeekBar);
        playVerseButton = fragmentView.findViewById(R.id.playVerseButton);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background choice defaults to 1 when nothing has been saved yet.
        int backSelect = preferences.getInt("Background",1);

        // Night mode takes priority over the saved background. Otherwise values 1, 2 and 3 pick
        // their own drawable and player colour, and any other value, including 4, falls to the
        // last branch.
        if(preferences.getBoolean("IsNightMode", false))
        {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(backSelect == 1)
        {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(backSelect == 2)
        {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(backSelect == 3)
        {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, from 0 to 100; updateProgress and the touch seek both convert
        // between this range and milliseconds.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterSix%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the same verse text and differ only in the play label and the
        // translation; any other value shows the transliteration and the English translation.
        int language = preferences.getInt("SelectLanguage", 1);
        if(language == 1 || language == 2)
        {
            // Landscape keeps the verse on one line, while portrait splits it into two lines with
            // a newline between its halves.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritTextView.setText("\u0936\u0941\u091a\u094c \u0926\u0947\u0936\u0947 \u092a\u094d\u0930\u0924\u093f\u0937\u094d\u0920\u093e\u092a\u094d\u092f \u0938\u094d\u0925\u093f\u0930\u092e\u093e\u0938\u0928\u092e\u093e\u0924\u094d\u092e\u0928: | \u0928\u093e\u0924\u094d\u092f\u0941\u091a\u094d\u091b\u094d\u0930\u093f\u0924\u0902 \u0928\u093e\u0924\u093f\u0928\u0940\u091a\u0902 \u091a\u0948\u0932\u093e\u091c\u093f\u0928\u0915\u0941\u0936\u094b\u0924\u094d\u0924\u0930\u092e\u094d ||\u0967\u0967||");
            }
            else
            {
                sanskritTextView.setText("\u0936\u0941\u091a\u094c \u0926\u0947\u0936\u0947 \u092a\u094d\u0930\u0924\u093f\u0937\u094d\u0920\u093e\u092a\u094d\u092f \u0938\u094d\u0925\u093f\u0930\u092e\u093e\u0938\u0928\u092e\u093e\u0924\u094d\u092e\u0928: |\n\u0928\u093e\u0924\u094d\u092f\u0941\u091a\u094d\u091b\u094d\u0930\u093f\u0924\u0902 \u0928\u093e\u0924\u093f\u0928\u0940\u091a\u0902 \u091a\u0948\u0932\u093e\u091c\u093f\u0928\u0915\u0941\u0936\u094b\u0924\u094d\u0924\u0930\u092e\u094d ||\u0967\u0967||");
            }
            if(language == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishTextView.setText("\u092f\u094b\u0917 \u0915\u093e \u0905\u092d\u094d\u092f\u093e\u0938 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f, \u0915\u093f\u0938\u0940 \u090f\u0915\u093e\u0902\u0924 \u0938\u094d\u0925\u093e\u0928 \u092a\u0930 \u091c\u093e\u0928\u093e \u091a\u093e\u0939\u093f\u090f \u0914\u0930 \u091c\u092e\u0940\u0928 \u092a\u0930 \u0932\u0947\u091f \u091c\u093e\u0928\u093e \u091a\u093e\u0939\u093f\u090f \u0914\u0930 \u0907\u0938\u0947 \u090f\u0915 \u092e\u0941\u0932\u093e\u092f\u092e \u0915\u092a\u0921\u093c\u0947 \u0938\u0947 \u0922\u0902\u0915 \u0926\u0947\u0928\u093e \u091a\u093e\u0939\u093f\u090f\u0964 \u0906\u0938\u0928 \u0928 \u0924\u094b \u092c\u0939\u0941\u0924 \u090a\u0901\u091a\u093e \u0939\u094b\u0928\u093e \u091a\u093e\u0939\u093f\u090f \u0914\u0930 \u0928 \u0939\u0940 \u092c\u0939\u0941\u0924 \u0915\u092e\u0964 \u0914\u0930 \u091a\u091f\u093e\u0908 \u090f\u0915 \u092a\u0935\u093f\u0924\u094d\u0930 \u0938\u094d\u0925\u093e\u0928 \u092a\u0930 \u0939\u094b\u0928\u0940 \u091a\u093e\u0939\u093f\u090f\u0964");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishTextView.setText("\u092f\u094b\u0917\u093e\u092d\u094d\u092f\u093e\u0938\u093e\u0938\u093e\u0920\u0940 \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0928\u0947 \u090f\u0915\u093e\u0902\u0924\u0938\u094d\u0925\u0933\u0940 \u091c\u093e\u090a\u0928 \u092d\u0942\u092e\u0940\u0935\u0930 \u0915\u0941\u0936\u093e\u0938\u0928 \u0905\u0902\u0925\u0930\u093e\u0935\u0947 \u0906\u0923\u093f \u0924\u0947 \u092e\u0943\u0926\u0942 \u0935\u0938\u094d\u0924\u094d\u0930\u093e\u0928\u0947 \u0905\u091a\u094d\u091b\u093e\u0926\u093f\u0924 \u0915\u0930\u093e\u0935\u0947. \u0906\u0938\u0928 \u0909\u0902\u091a\u093e\u0935\u0930\u0939\u0940 \u0905\u0938\u0942 \u0928\u092f\u0947 \u0915\u093f\u0902\u0935\u093e \u0905\u0924\u094d\u092f\u0902\u0924 \u0916\u093e\u0932\u0940\u0939\u0940 \u0905\u0938\u0942 \u0928\u092f\u0947 \u0924\u0938\u0947\u091a \u0906\u0938\u0928 \u092a\u0935\u093f\u0924\u094d\u0930 \u0938\u094d\u0925\u0933\u0940 \u0905\u0938\u093e\u0935\u0947.");
            }
        }
        else
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritTextView.setText("\u015bhuchau de\u015bhe prati\u1e63h\u1e6dh\u0101pya sthiram \u0101sanam \u0101tmana\u1e25 n\u0101tyuchchhrita\u1e41 n\u0101ti-n\u012bcha\u1e41 chail\u0101jina-ku\u015bhottaram");
            }
            else
            {
                sanskritTextView.setText("\u015bhuchau de\u015bhe prati\u1e63h\u1e6dh\u0101pya sthiram \u0101sanam \u0101tmana\u1e25\nn\u0101tyuchchhrita\u1e41 n\u0101ti-n\u012bcha\u1e41 chail\u0101jina-ku\u015bhottaram");
            }
            englishTextView.setText("To practice Yog, one should make an \u0101san (seat) in a sanctified place, by placing ku\u015bh grass, deer skin, and a cloth, one over the other. The \u0101san should be neither too high nor too low.");
        }


        // With no player yet, a ChapterSixFragmentTimer is started with this fragment and the
        // values 2000 and 500; its handle is kept for cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixFragmentTimer(this, 2000, 500).start();
        }
        // An existing player is reloaded with this verse's URL, so the total duration can be shown
        // before anything plays.
        if(mediaPlayer != null)
        {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay is on unless the preference turns it off, and it fires only when the
            // activity's current verse is 11.
            if(preferences.getBoolean("IsAutoPlay", true))
            {
                if(ChapterSixActivity.currentVerse == 11)
                {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v)
            {
                // Playback toggles only when a validated network is available or the verse is
                // playing (so it can be paused). Otherwise a snackbar appears in the selected
                // language, with English for any value other than 1 or 2.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped first, and the icon below is chosen from it; whether the
                    // player pauses or starts is then decided separately by the player's real
                    // state.
                    isVersePlaying = !isVersePlaying;

                    if(mediaPlayer == null)
                    {
                        // create() returns a player that is already prepared from the URL. An
                        // existing player that was reset goes through prepareMedia instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                    {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it cannot prepare the stream; undoing
                    // the flip keeps the flag matching the play icon that is still showing.
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if(isVersePlaying)
                    {
                        if(playTextView != null)
                        {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if(playTextView != null)
                        {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // A playing verse is paused and its progress loop is stopped. Otherwise it
                    // starts, and updateProgress starts the 150 ms refresh loop.
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null)
                    {
                        // The listener is attached again on every press, replacing the one before,
                        // so it always refers to the current shared player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Natural completion advances the selected item before resetting
                                // the player. Stopping in onPause resets without advancing.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else
                {
                    int currentLanguage = preferences.getInt("SelectLanguage", 1);
                    String selectLanguage = "Please Connect to Internet..";
                    if (currentLanguage == 1)
                    {
                        selectLanguage = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902";
                    }
                    else if (currentLanguage == 2)
                    {
                        selectLanguage = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e";
                    }
                    showMessage(ChapterVersesFragment5.this, selectLanguage);
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Seeking is skipped on a reset player, which has no data source and so no
                // duration.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The seek bar runs from 0 to 100, so scale its progress to the track length
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch itself and move its thumb. The
                // seek uses the progress as it is after the bar has handled the event.
                return false;
            }
        });
        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is cancelled first, so it cannot fire after the fragment has left the screen.
        cancelTimer();
        if(mediaPlayer != null)
        {
            // A playing verse is fully reset through onPlaybackComplete rather than paused, so
            // coming back shows a stopped player at 0:00. Unlike natural completion, selectedItem
            // is left unchanged.
            if(mediaPlayer.isPlaying())
            {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    public static void startPlayback()
    {
        // Flips the flag rather than setting it, then always shows the pause icon and starts the
        // shared player, which must already be prepared.
        isVersePlaying = !isVersePlaying;

        if(playTextView != null)
        {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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

    /**
     * Safe to call before any timer exists, because a null handle is skipped.
     */
    public static void cancelTimer()
    {
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding only the seconds to two digits.
     * For example, 75,000 ms gives "1:15" and 5,000 ms gives "0:05"; hours appear only when they
     * are at least 1.
     */
    public static String formatTime(long milliseconds)
    {
        int hours = (int)(milliseconds / (60 * 60 * 1000));
        int minutes = (int)(milliseconds % (60 * 60 * 1000)) / (60 * 1000);
        int seconds = (int)(milliseconds % (60 * 60 * 1000)) % (60 * 1000) / 1000;

        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":";
        if (seconds < 10) {
            formattedTime += "0";
        }
        formattedTime += seconds;

        return formattedTime;
    }

    /**
     * Needs a player in its idle state, as left by reset(); prepare() blocks the calling thread
     * while the stream at audioUrl loads. Any failure is only printed, so playerIdle stays
     * unchanged and the progress is not reset.
     */
    public static void prepareMedia()
    {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer)
    {
        // reset() drops the data source, so the next start has to go through prepareMedia, and
        // playerIdle records that requirement.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending callback ends the refresh loop, so no later tick reads the reset
        // player.
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if(playTextView != null)
        {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Posts the next tick only while playing, so the loop ends on its own after a pause or
     * completion. For example, 30,000 ms of 120,000 ms sets the progress to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports a connection only when the active network's capabilities include VALIDATED. If there
     * is no active network, the capabilities are null and the result is false; a null context
     * makes getSystemService throw, and the catch also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkConnected = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            isNetworkConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isNetworkConnected;
    }
    /**
     * Shows a short snackbar through AppUtils, using the fragment's root view and the chapters
     * layout id.
     */
    public static void showMessage(ChapterVersesFragment5 fragment, String message)
    {
        AppUtils.showSnackbar(fragment.fragmentView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
