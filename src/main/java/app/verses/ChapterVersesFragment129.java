/*
 * Shows one verse with its translation and a play control that streams the verse audio through one
 * MediaPlayer held in static fields. onCreateView picks text and background from saved preferences
 * and rebinds the static views. It then either starts a timer when no player exists yet, or
 * prepares the existing player and may autoplay. The play button, seek bar touches, the
 * updateProgress and progressRunnable loop and the completion listener all act on that shared
 * player and on the static flags playing and playerIdle. onPlaybackComplete resets the player and
 * marks it idle, so prepareMedia must run before it is started again.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment129 extends Fragment {

    public View rootView;
    public static SharedPreferences preferences;
    public TextView englishTextView, sanskritTextView;
    /**
     * Static so the static playback methods can reach the views; each onCreateView rebinds them to
     * the newest layout, so those methods act on whichever view was created last.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static String audioUrl;
    /**
     * Mirrors the button state the user sees; the click handler flips it before checking the
     * player and flips it back if no player could be made.
     */
    public static boolean playing = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which then has no data source;
     * prepareMedia clears it, and the seek bar ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    /**
     * Carries the progress loop; progressRunnable is removed from it whenever playback is paused
     * from the button or reset.
     */
    public static final Handler handler = new Handler();
    public static CountDownTimer countDownTimer = null;
    /**
     * Each run refreshes the bar, which reposts this runnable 150 ms later while audio plays, then
     * shows the current position; once playback stops, updateProgress no longer reposts and the
     * loop ends.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long progress = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(progress));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode the chapter list behind this fragment is hidden.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        // The play label exists only in the non-landscape layout, so it is looked up only then,
        // and every later use checks orientation or null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // One private preference file holds the background, night mode, language and autoplay
        // choices read here and in the click handler.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Activity.MODE_PRIVATE);
        int getBack = preferences.getInt("Background", 1);

        // Night mode wins over the stored background; Background values 1, 2 and 3 pick matching
        // drawables and player colours, and any other value, such as 0 or 7, falls to the fourth
        // set.
        if (preferences.getBoolean("IsNightMode", false)) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {

            if (getBack == 1) {

                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (getBack == 2) {

                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (getBack == 3) {

                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {

                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }

        }

        // The bar runs 0 to 100 as a percent of the track, which both updateProgress and the seek
        // handler assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterThree%2F8.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1; values 1 and 2 share one verse text and differ only in
        // label and translation, and every other value takes the third set.
        int getLanguage = preferences.getInt("SelectLanguage", 1);

        if (getLanguage == 1 || getLanguage == 2) {

            // Landscape keeps the verse on one line; the other layout breaks it with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("\u0928\u093f\u092f\u0924\u0902 \u0915\u0941\u0930\u0941 \u0915\u0930\u094d\u092e \u0924\u094d\u0935\u0902 \u0915\u0930\u094d\u092e \u091c\u094d\u092f\u093e\u092f\u094b \u0939\u094d\u092f\u0915\u0930\u094d\u092e\u0923: | \u0936\u0930\u0940\u0930\u092f\u093e\u0924\u094d\u0930\u093e\u092a\u093f \u091a \u0924\u0947 \u0928 \u092a\u094d\u0930\u0938\u093f\u0926\u094d\u0927\u094d\u092f\u0947\u0926\u0915\u0930\u094d\u092e\u0923: ||\u096e||");
            else
                sanskritTextView.setText("\u0928\u093f\u092f\u0924\u0902 \u0915\u0941\u0930\u0941 \u0915\u0930\u094d\u092e \u0924\u094d\u0935\u0902 \u0915\u0930\u094d\u092e \u091c\u094d\u092f\u093e\u092f\u094b \u0939\u094d\u092f\u0915\u0930\u094d\u092e\u0923: |\n\u0936\u0930\u0940\u0930\u092f\u093e\u0924\u094d\u0930\u093e\u092a\u093f \u091a \u0924\u0947 \u0928 \u092a\u094d\u0930\u0938\u093f\u0926\u094d\u0927\u094d\u092f\u0947\u0926\u0915\u0930\u094d\u092e\u0923: ||\u096e||");

            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishTextView.setText("\u0905\u092a\u0928\u0947 \u0928\u093f\u092f\u0924 \u0915\u0930\u094d\u092e \u0915\u0930\u094b, \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u092f\u0939 \u0915\u0930\u094d\u092e \u0928 \u0915\u0930\u0928\u0947 \u0938\u0947 \u092c\u0947\u0939\u0924\u0930 \u0939\u0948\u0964 \u092e\u0928\u0941\u0937\u094d\u092f \u0915\u0930\u094d\u092e \u0915\u093f\u090f \u092c\u093f\u0928\u093e \u0905\u092a\u0928\u0947 \u0936\u0930\u0940\u0930 \u0915\u093e \u0928\u093f\u0930\u094d\u0935\u093e\u0939 \u0928\u0939\u0940\u0902 \u0915\u0930 \u0938\u0915\u0924\u093e\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishTextView.setText("\u0924\u0941\u091d\u0947 \u0928\u093f\u092f\u0924 \u0915\u0930\u094d\u092e \u0924\u0942 \u0915\u0930 , \u0915\u093e\u0930\u0923 \u0939\u0947 \u0915\u0930\u094d\u092e \u0928 \u0915\u0930\u0923\u094d\u092f\u093e\u092a\u0947\u0915\u094d\u0937\u093e \u0936\u094d\u0930\u0947\u0937\u094d\u0920 \u0906\u0939\u0947 . \u0915\u0930\u094d\u092e \u0915\u0947\u0932\u094d\u092f\u093e\u0935\u093e\u091a\u0942\u0928 \u092e\u0928\u0941\u0937\u094d\u092f \u0906\u092a\u0932\u094d\u092f\u093e \u0936\u0930\u0940\u0930\u093e\u091a\u093e\u0939\u0940 \u0909\u0926\u0930\u0928\u093f\u0930\u094d\u0935\u093e\u0939 \u0915\u0930\u0942 \u0936\u0915\u0924 \u0928\u093e\u0939\u0940.");
            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("niyata\u1e41 kuru karma tva\u1e41 karma jy\u0101yo hyakarma\u1e47a\u1e25 \u015bhar\u012bra-y\u0101tr\u0101pi cha te na prasiddhyed akarma\u1e47a\u1e25");
            else
                sanskritTextView.setText("niyata\u1e41 kuru karma tva\u1e41 karma jy\u0101yo hyakarma\u1e47a\u1e25\n\u015bhar\u012bra-y\u0101tr\u0101pi cha te na prasiddhyed akarma\u1e47a\u1e25");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");
            englishTextView.setText("You should thus perform your prescribed Vedic duties, since action is superior to inaction. By ceasing activity, even your bodily maintenance will not be possible.");

        }

        // With no player yet, a timer is built with this fragment, 2000 and 500 and started;
        // onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreePlayTimer8(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is given audioUrl again and shows its duration;
        // autoplay needs IsAutoPlay, default true, and the chapter activity to be on page 8.
        if (mediaPlayer != null) {

            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean getAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (getAutoPlay && ChapterThreeActivity.currentPage == 8)
                startPlayback();

        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a validated network the button still works while audio plays, so a user
                // can pause offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before the player is checked, so a failed create below flips
                    // it back and leaves the button untouched.
                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player or null on failure,
                    // while a reset player needs prepareMedia instead.
                    if (null == mediaPlayer)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {

                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {

                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not the flag, decides between pause and start;
                    // pausing also drops the pending progress tick.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();

                    } else {

                        mediaPlayer.start();
                        updateProgress();

                    }

                    if (null != mediaPlayer) {

                        // Set on each click so the current player instance moves selectedItem on
                        // by one and is reset at the end of the track.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });

                    }

                } else {

                    // The offline message follows the same SelectLanguage values as the verse
                    // text.
                    int getLanguage = preferences.getInt("SelectLanguage", 1);

                    if (getLanguage == 1)
                        showMessage(ChapterVersesFragment129.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    else if (getLanguage == 2)
                        showMessage(ChapterVersesFragment129.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    else
                        showMessage(ChapterVersesFragment129.this, "Please Connect to Internet..");

                }

            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Touches are ignored while no player exists or it is reset; returning false lets
                // the bar handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is split into 100 steps by integer division, e.g. 45,250 ms
                            // gives 452 ms per step, so progress 50 seeks to 22,600 ms and
                            // progress 100 to 45,200 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                return false;
            }
        });

        return rootView;

    }

    /**
     * Static so it takes the fragment explicitly; the snackbar is shown from the fragment's root
     * view against the chapters layout id.
     */
    public static void showMessage(ChapterVersesFragment129 chapterVersesFragment, String s) {
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    /**
     * Leaving the screen cancels the timer and, if audio plays, resets the player through
     * onPlaybackComplete without advancing selectedItem, so a later play must prepare it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);

        }
    }

    /**
     * Starts a player that is already prepared and switches the button to pause. It flips playing
     * rather than setting it, so it yields true only when called with playing false; progress
     * updates begin at once.
     */
    public static void startPlayback() {

        playing = !playing;

        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (null != mediaPlayer) {

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });

        }

    }

    /**
     * Replays from the start only when autoplay is on and a player exists that is not playing: it
     * prepares the player, seeks to 0 and starts it.
     */
    public static void restartPlayback(boolean getAutoPlay) {

        if (getAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }

    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Acts only on a playing player and sets the button back to play; the already queued progress
     * tick runs once more, sees the player paused and does not repost.
     */
    public static void pausePlayback() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            mediaPlayer.pause();
            playing = false;

            if (playLabel != null)
                playLabel.setVisibility(View.VISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_play);
        }

    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long duration) {

        // For 3,725,000 ms this gives 1 hour, then 2 minutes from the 125,000 remainder, then 5
        // seconds; hours appear only when above zero, and seconds under 10 take a "0" prefix so 5
        // shows as 05.
        int hours = (int) (duration / (1000 * 60 * 60));
        duration = duration % (1000 * 60 * 60);
        // The cast applies to duration before the division; after the modulo above it is below
        // 3,600,000, so the cast cannot lose digits.
        int minutes = (int) duration / (1000 * 60);
        duration = duration % (1000 * 60);
        int seconds = (int) duration / 1000;

        String formattedTime = "";
        if (hours > 0)
            formattedTime = AppUtils.joinWithSeparator(hours, ":");

        return AppUtils.concatStrings(formattedTime, minutes, ":", AppUtils.padWithPrefix(seconds < 10 ? "0" : "", seconds));

    }

    /**
     * Gives the player audioUrl and prepares it synchronously, blocking the calling thread until
     * the stream is ready; on success it clears playerIdle and rewinds the bar. Any failure is
     * only printed, leaving playerIdle as it was.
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

    /**
     * Returns the given player to its idle, sourceless state and the UI to its start: flag
     * cleared, progress loop stopped, bar at 0, play icon and time 0:00. playerIdle records that
     * the player now needs prepareMedia.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {

        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");

    }

    /**
     * Turns position over duration into a percent, e.g. 30,000 of 120,000 ms gives 0.25 and bar
     * 25, then queues progressRunnable 150 ms later; when not playing it does nothing, which ends
     * the loop.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {
            final float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            long progressDelay = 150;
            handler.postDelayed(progressRunnable, progressDelay);
        }

    }

    // True when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {

        // No active network gives null capabilities and so false; any exception, such as one from
        // a null context, is printed and also yields false.
        boolean result = false;

        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (null != networkCapabilities && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                result = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
