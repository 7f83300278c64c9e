/*
 * Shows one verse with its translation and an audio player for that verse's recording.
 * onCreateView picks the background and text from stored preferences and screen orientation, then
 * wires the play button and seek bar to one MediaPlayer held in static fields. The play button,
 * startPlayback, the completion listener and onPause move that player between playing, paused and
 * reset; after a reset, playerIdle makes the next tap run prepareMedia before starting. While
 * audio plays, updateProgress and progressUpdater repost each other on the handler every 150 ms to
 * move the bar and the elapsed time.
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
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment198 extends Fragment {

    public ChapterVersesFragment198() {
    }

    /**
     * Carries the progress loop; removeCallbacks on progressUpdater is what stops it on pause,
     * completion and reset.
     */
    public static final Handler handler = new Handler();

    /**
     * Runs 150 ms after each updateProgress call that saw the player playing; it calls
     * updateProgress first, which reposts it, so the loop continues until playback stops or the
     * callbacks are removed.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * These are static, so every instance shares one player and the views of whichever instance
     * last ran onCreateView. In landscape, playTextView is not reassigned and keeps its earlier value.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; the play button then calls prepareMedia
     * before starting, and the seek bar ignores touches until prepareMedia sets it back to false.
     */
    private static boolean playerIdle = false;

    /**
     * Tracks the state the button shows; the click handler and startPlayback flip it rather than
     * set it, so it must match the player before either runs.
     */
    public static boolean playing = false;

    /**
     * Created only when onCreateView finds no player; onPause cancels it.
     */
    public static CountDownTimer countDownTimer = null;

    public static @SuppressLint("StaticFieldLeak")
    Button playButton;

    /**
     * Set in each onCreateView; prepareMedia reads it to reload the player after a reset.
     */
    public static String audioUrl;

    public static @SuppressLint("StaticFieldLeak")
    TextView currentTimeText;
    public static @SuppressLint("StaticFieldLeak")
    TextView totalDurationText;

    public static @SuppressLint("StaticFieldLeak")
    SeekBar seekBar;

    public static @SuppressLint("StaticFieldLeak")
    TextView playTextView;

    public static SharedPreferences preferences;
    public View rootView;

    public TextView sanskritText;
    public TextView englishText;

    public int orientation;


    public ConstraintLayout chaptersLayout, playVerseLayout;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background index: 1, 2 and 3 pick their own drawable and player color, and any other
        // value falls to the fourth; night mode overrides this choice entirely.
        int currentChapter6 = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {

            if (currentChapter6 == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentChapter6 == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentChapter6 == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }

        }

        // The bar runs from 0 to 100, so its progress is a percent of the track, which both
        // updateProgress and the seek handler assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 show the verse in Devanagari with a translation in that language; any
        // other value shows a transliteration and the English text.
        int currentLanguage = preferences.getInt("SelectLanguage", 1);

        if (currentLanguage != 1 && currentLanguage != 2) {
            // playTextView is only looked up in portrait, so each write to it here is guarded by
            // the same orientation test.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            // Landscape puts the verse on one line; portrait splits it at the half-verse with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("na tad bh\u0101sayate s\u016bryo na \u015bha\u015bh\u0101\u1e45ko na p\u0101vaka\u1e25 yad gatv\u0101 na nivartante tad dh\u0101ma parama\u1e41 mama");
            else
                sanskritText.setText("na tad bh\u0101sayate s\u016bryo na \u015bha\u015bh\u0101\u1e45ko na p\u0101vaka\u1e25\nyad gatv\u0101 na nivartante tad dh\u0101ma parama\u1e41 mama");
            englishText.setText("Neither the sun nor the moon, nor fire can illumine that Supreme Abode of Mine. Having gone There, one does not return to this material world again.");
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("न तद्भासयते सूर्यो न शशाङ्को न पावक: | यद्गत्वा न निवर्तन्ते तद्धाम परमं मम ||६||");
            else
                sanskritText.setText("न तद्भासयते सूर्यो न शशाङ्को न पावक: |\n" +
                        "यद्गत्वा न निवर्तन्ते तद्धाम परमं मम ||६||");

            if (currentLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                   englishText.setText("मेरे उस परमधाम को सूर्य, चंद्रमा के साथ-साथ आग या बिजली प्रकाशित नहीं करता है। जो लोग उस निवास स्थान पर पहुंचते हैं, वे इस भौतिक दुनिया में वापस नहीं आते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                    englishText.setText("त्या माझ्या परमधामाला सूर्य, चंद्र तसेच अग्नी किंवा वीज प्रकाशित करीत नाही. जे त्या धामाला पोहोचतात ते पुन्हा या भौतिक जगतात परत येत नाही. ");
            }
        }

        // With no player yet, the timer is started instead; a player left from an earlier view is
        // reused below.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFifteenAutoPlayTimer6(this, 2000, 500);
            ((ChapterFifteenAutoPlayTimer6) countDownTimer).start();
        }


        if (mediaPlayer != null) {
            // Reloads the source into the existing player; autoplay, on by default, then starts it
            // only when the activity's current verse is 6.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFifteenActivity.currentVerse == 6) startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap is accepted offline only to pause audio that is already playing.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if MediaPlayer.create returns
                    // null, the flip is undone below and nothing else changes.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }


                    // The player's own state, not the flag, decides pause or start; pausing also
                    // removes the pending progress update so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is incremented and the player
                        // is reset, leaving playerIdle true for the next tap.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {


                    // The offline message follows the stored language, with English for any value
                    // other than 1 or 2.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showMessage(ChapterVersesFragment198.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showMessage(ChapterVersesFragment198.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment198.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is reset, since seeking then has no
                // prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first in integer math; for a 245,000 ms
                            // track at progress 40 this gives 2,450 times 40, which is 98,000 ms,
                            // shown as 1:38.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the bar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer, and audio that is playing is reset fully
        // rather than paused.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a prepared, non-null player and playing set to false; it flips the flag to true, shows
     * the pause icon, starts audio and the progress loop, and sets the same completion handling as
     * the button.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }


    /**
     * Splits milliseconds into hours, minutes and seconds by division and remainder; only seconds
     * are zero-padded. 98,000 gives "1:38", 65,000 gives "1:05", and 3,725,000 gives "1:2:05",
     * since the hours part appears only when nonzero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String time = "";

        if (hours > 0) {
            time += hours + ":";
        }

        return time + minutes + ":" + (((seconds < 10) ? "0" : "") + seconds);
    }


    /**
     * Any failure while setting the source or preparing is only printed, and the bar is reset to 0
     * only on success.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Clearing playerIdle re-enables seeking and stops the button from preparing the
            // player again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state with no data source, which is why later
        // starts go through prepareMedia.
        mp.reset();
        playerIdle = true;
        // Stopping the loop here keeps a late progress update from moving the bar after it is set
        // to 0 below.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }


    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            // Percent of the track played; at 98,000 of 245,000 ms this is 40, then cast down to
            // an int.
            float progress = (float) currentPosition / duration * 100;
            seekBar.setProgress((int) progress);

            // Only reposted while playing, so the loop ends by itself once playback pauses or
            // finishes.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterVersesFragment198 fragment, String message) {
        // The Snackbar is anchored to a view inside the fragment's rootView, so that view must
        // already be inflated.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Reports true only when the active network has the internet capability; null capabilities or
     * any exception give false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (nc != null) {
                result = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


}
