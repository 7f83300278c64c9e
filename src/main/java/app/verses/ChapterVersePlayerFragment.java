/*
 * Shows one verse with its meaning and streams a recording of it, with a play/pause button, a seek
 * bar and elapsed/total time labels. The player, views and flags are static, so the static helpers
 * and the timer built with this fragment act on the views of the latest created instance.
 * onCreateView binds views, applies the saved theme and language, then either starts a timer when
 * no player exists yet or re-prepares the existing player and may auto-play it. While audio plays,
 * updateProgress and progressRunnable re-post each other every 150 ms. resetPlayer ends playback
 * and marks the player idle, so prepareMedia must run before it can start again.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import android.content.res.Configuration;

/**
 * Holds all playback state in static fields, so every instance of this fragment shares one player
 * and one set of bound views.
 */
public class ChapterVersePlayerFragment extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public TextView englishText, sanskritText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public View rootView;
    public static SharedPreferences preferences;
    public int orientation;
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has put the player back to its idle state; the play button and seek
     * bar check it so the data source is set again before use.
     */
    private static boolean playerIdle = false;
    /**
     * One tick of the progress loop: updateProgress re-posts this runnable while the player is
     * playing, and the current time label is refreshed on each tick.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            final long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Shows a short Snackbar anchored on the fragment's chaptersFragmentLayout view, so rootView
     * must already be inflated.
     */
    public static void showMessage(ChapterVersePlayerFragment chapterVersePlayerFragment, String message) {
        Snackbar.make(chapterVersePlayerFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is bound only outside landscape, which is why every later use of
        // playTextView is guarded by a null or orientation check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        final int bgRes = preferences.getInt("Background", 1);
        final boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the chosen background; otherwise values 1 to 3 pick their own
        // drawable and player colour, and any other stored value falls through to the fourth set.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (bgRes == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (bgRes == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (bgRes == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage from 0 to 100, which both updateProgress and the seek
        // handler rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterEighteen%2F26.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        final int language = preferences.getInt("SelectLanguage", 1);
        String english = "The performer is said to be in the mode of goodness, when he or she is free from egotism and attachment, endowed with enthusiasm and determination, and equipoised in success and failure. ";
        // Language values 1 and 2 show the verse in Devanagari script with a meaning text in
        // Devanagari, and 2 swaps in its own meaning and label; any other value shows the
        // romanised verse with the English meaning set above.
        if (language == 1 || language == 2) {
            String sanskritVerse = "मुक्तसङ्गोऽनहंवादी धृत्युत्साहसमन्वित: |\n" + "सिद्ध्यसिद्ध्योर्निर्विकार: कर्ता सात्त्विक उच्यते ||२६||";
            // In landscape the two verse lines are joined into one line instead of split by a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerse = "मुक्तसङ्गोऽनहंवादी धृत्युत्साहसमन्वित: | सिद्ध्यसिद्ध्योर्निर्विकार: कर्ता सात्त्विक उच्यते ||२६||";

            sanskritText.setText(sanskritVerse);

            english = "जो मनुष्य प्राकृतिक गुणों के साथ जुड़े बिना, झुठे अहंकार के बिना, दृढ़ संकल्प और उत्साह के साथ, वह सफलता-असफलता से विचलित हुए बिना अपना कर्म करता है उसे सात्त्विक कर्ता कहा जाता है।";
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                english = "जो मनुष्य प्राकृतिक गुणांचा संग न करता, मिथ्या अहंकाराविना, निश्चयाने आणि उत्साहाने, यशापयशामुळे विचलित न होता आपले कर्म करतो त्याला सात्त्विक कर्ता असे म्हटले जाते.";
            }
        } else {
            String sanskritVerse = "mukta-saṅgo ‘nahaṁ-vādī dhṛity-utsāha-samanvitaḥ\n" + "siddhy-asiddhyor nirvikāraḥ kartā sāttvika uchyate";
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerse = "mukta-saṅgo ‘nahaṁ-vādī dhṛity-utsāha-samanvitaḥ siddhy-asiddhyor nirvikāraḥ kartā sāttvika uchyate";

            sanskritText.setText(sanskritVerse);
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
        }
        englishText.setText(english);

        // With no player yet, a timer built with this fragment and the values 2000 and 500 is
        // started; it is cancelled in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new Chapter18Verse26AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again, and auto-play starts only when the IsAutoPlay
        // preference is on (default true) and globalVerse is 26.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 26)
                autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going on needs a validated connection, unless the player is already playing, so
                // pausing still works offline.
                if (hasInternet(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is made, so if MediaPlayer.create
                    // returns null the flip is undone and nothing else changes.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, decides pause or start; pausing also
                    // removes any pending progress tick so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // On completion the shared selectedItem counter is increased and the player is
                    // reset to its idle state.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mp);
                            }
                        });
                } else {
                    // The offline message follows the same language setting as the text: 1 and 2
                    // give their own messages, and any other value gives the English one.
                    final int language = preferences.getInt("SelectLanguage", 1);
                    String message = "Please Connect to Internet..";
                    if (language == 1)
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (language == 2)
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    showMessage(ChapterVersePlayerFragment.this, message);
                }
            }
        });

        // Seeks only when a prepared player exists; returning false lets the SeekBar still handle
        // the touch and move its thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps the 0 to 100 progress to milliseconds; for a 123456 ms track at
                            // progress 40 this is (123456 / 100) * 40 = 1234 * 40 = 49360 ms.
                            final int playerPosition
                                    = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playerPosition);
                            final long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Leaving the screen cancels the pending timer and, if audio is playing, resets the player so
     * playback and the progress loop stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            ChapterVersePlayerFragment.resetPlayer(mediaPlayer);
        }
    }

    /**
     * Starts a player that must already be prepared, sets the button to pause, starts the progress
     * loop and attaches the same completion handling as the play button.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);
                }
            });
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Builds m:ss, with hours added in front only when over an hour; for example 65000 ms gives
     * 1:05, and 3725000 ms gives 3725 s and 62 min, so 1:2:05, because minutes are not
     * zero-padded.
     */
    public static String formatTime(long milliseconds) {
        final long totalSeconds = milliseconds / 1000;
        final long totalMinutes = totalSeconds / 60;
        final int hours = (int) (totalMinutes / 60);
        final int minutes = (int) (totalMinutes % 60);
        final int seconds = (int) (totalSeconds % 60);
        String showTime = "";

        if (hours > 0)
            showTime += hours + ":";

        showTime += minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);

        return showTime;
    }

    /**
     * Sets the data source again and prepares it, which blocks until the stream is ready; on
     * success the player is no longer idle and progress returns to 0, and any exception is only
     * printed, leaving the idle flag unchanged.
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
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Works only while playing, so the loop ends by itself once playback pauses or stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from being cut to 0 by integer division; 30000 ms of
            // a 120000 ms track gives 0.25 * 100 = 25.
            final int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts as online only when the active network reports a validated connection; no active
     * network, missing capabilities or any exception, such as from a null context, gives false.
     */
    public boolean hasInternet(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                hasInternet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternet;
    }
}
