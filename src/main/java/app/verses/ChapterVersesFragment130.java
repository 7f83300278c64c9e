/*
 * Shows one verse in Sanskrit with a translation, chosen by a saved language setting, over a
 * background chosen by saved preferences, and plays the verse's audio with a seek bar and time
 * labels. The player, its idle flag, the playing flag and the player views live in static fields,
 * so the static methods playVerse, prepareAudio, resetPlayer and updateProgress act on whichever
 * views the latest onCreateView stored. The play button checks the network, then creates or
 * re-prepares the player, swaps the icon, and starts or pauses. While audio plays, updateProgress
 * and progressUpdater call each other every 150 ms to move the bar. Completion, or onPause during
 * playback, resets the player and marks it idle, so the next play must call prepareAudio first.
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

import common.app.util.helpers.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment130 extends Fragment {
    /**
     * Static view references that each onCreateView replaces; playTextView is only assigned
     * outside landscape, so every method null-checks it before use.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,totalDurationText,playTextView;

    public static SharedPreferences preferences;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    
    public TextView sanskritText,englishText;
    public ConstraintLayout fragmentLayout,playVerseLayout;
    
    public static MediaPlayer player;
    /**
     * True after resetPlayer has put the player back in its idle state with no data source; the
     * next play calls prepareAudio first, and seek touches are ignored while it holds.
     */
    private static boolean playerIdle = false;
    
    public static String audioUrl;

    /**
     * One handler both posts progressUpdater and removes it, so removeCallbacks on it stops the
     * update loop wherever the loop was started.
     */
    public static final Handler handler = new Handler();
    
    public static final Runnable progressUpdater;

    public int orientation;

    static {
        // Calls updateProgress, which posts this runnable again only while audio is playing, and
        // then refreshes the elapsed-time label.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                updateProgress();
                long time = player.getCurrentPosition();
                currentTimeText.setText(formatTime(time));
            }
        };
    }

    /**
     * Tracks the play or pause state that the button shows; the click handler and playVerse flip
     * it, and resetPlayer forces it to false.
     */
    public static boolean isVersePlaying = false;

    public View rootView;
    public static CountDownTimer countDownTimer = null;

    /**
     * Takes the fragment as a parameter because it is static and needs that instance's rootView to
     * attach the snackbar.
     */
    public static void showMessage(ChapterVersesFragment130 chapterVersesFragment, String _statusMessage) {
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, _statusMessage, Snackbar.LENGTH_SHORT);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // Landscape puts the first two Sanskrit lines on one line and hides the play label; other
        // orientations use three lines and set the label.
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);

        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode takes priority over the saved background; an unset background defaults to 1,
        // and any value other than 1, 2 or 3 falls through to back_4.
        int selectBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode",false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }

        else if (selectBackground == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }

        else if (selectBackground == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }

        else if (selectBackground == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }

        else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Seek bar progress is a percentage of the track length
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Settings 1 and 2 share the Devanagari verse text and differ only in the translation and
        // play label; any other value, including an unknown one, gets romanized text and English.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2)
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "ज्यायसी चेत्कर्मणस्ते मता बुद्धिर्जनार्दन | तत्किं कर्मणि घोरे मां नियोजयसि केशव ||१||");
            }

            else {
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "ज्यायसी चेत्कर्मणस्ते मता बुद्धिर्जनार्दन |\n" +
                        "तत्किं कर्मणि घोरे मां नियोजयसि केशव ||१||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishText.setText("अर्जुन ने कहा: हे जनार्दन! यदि आप सोचते हैं कि बुद्धि कर्म से श्रेष्ठ है, तो आप मुझसे इस भयानक युद्ध में शामिल होने का आग्रह क्यों कर रहे हैं?");
            }

            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("अर्जुन म्हणाला: हे जनार्दन ! जर तुम्हाला वाटते की ,बुद्धी ही सकाम कर्मापेक्षा श्रेष्ठ आहे तर तुम्ही मला या घोर युद्धात गुंतण्याचा आग्रह का करीत आहे?");
            }
        }

        else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("arjuna uvācha\n" +
                        "jyāyasī chet karmaṇas te matā buddhir janārdana tat kiṁ karmaṇi ghore māṁ niyojayasi keśhava");
            }

            else {
                sanskritText.setText("arjuna uvācha\n" +
                        "jyāyasī chet karmaṇas te matā buddhir janārdana\n" +
                        "tat kiṁ karmaṇi ghore māṁ niyojayasi keśhava");

            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            englishText.setText("Arjun said: O Janardan, if you consider knowledge superior to action, then why do you ask me to wage this terrible war? ");
        }

        // With no player yet, a timer is started and kept in countDownTimer so that onPause can
        // cancel it.
        if (player == null) {
            countDownTimer = new ChapterThreePlayTimer1(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again with this verse's URL before its duration is shown;
        // autoplay defaults to on but runs only when ChapterThreeActivity.currentPage is 1.
        if (player != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(player.getDuration()));
            boolean isAutoplay = preferences.getBoolean("IsAutoPlay", true);

            if (isAutoplay) {
                if (ChapterThreeActivity.currentPage == 1) {
                    playVerse();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback goes ahead on a validated network, or offline when audio is already
                // playing, so pausing still works without a connection.
                boolean isConnected = isNetworkAvailable(getContext());

                if (isConnected || (player != null && player.isPlaying())) {
                    // The flag is flipped before the player is known to exist; if creation fails
                    // the flip is undone below, leaving the state as it was.
                    isVersePlaying = !isVersePlaying;

                    
                    if (player == null) {

                        // MediaPlayer.create returns an already prepared player, so prepareAudio
                        // is needed only for a player that resetPlayer left idle.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }

                    else if (playerIdle) {
                        prepareAudio();

                    }

                    // MediaPlayer.create returns null when it cannot load the source, so the
                    // toggle is reverted and nothing else changes.
                    if (player == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(player.getDuration()));

                    if (isVersePlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);

                        }

                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }

                    else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);

                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The branch follows the player's real state rather than the flag, so pausing
                    // also cancels the pending progress update.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    }

                    else {
                        player.start();
                        updateProgress();
                    }


                    if (player != null) {
                        // Replaced on every click; on completion it moves
                        // MainActivity.selectedItem on by one and then resets the player.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mp);
                            }
                        });
                    }

                }

                else {
                    // An unset language again defaults to 1; any value other than 1 or 2 gets the
                    // English message.
                    int language = preferences.getInt("SelectLanguage",1);

                    if (language == 1) {
                        showMessage(ChapterVersesFragment130.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }

                    else if (language == 2) {
                        showMessage(ChapterVersesFragment130.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }

                    else {
                        showMessage(ChapterVersesFragment130.this,"Please Connect to Internet..");
                    }

                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeks only when a prepared player exists; returning false lets the SeekBar
                // handle the touch itself.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the remainder
                            // is dropped: a 125000 ms track at 40 seeks to 1250 × 40 = 50000 ms,
                            // and a 12345 ms track at 50 seeks to 123 × 50 = 6150 ms.
                            int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPosition);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }

                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled even when it has already finished; a player that is paused rather
        // than playing is left as it is.
        cancelCountDown();
        if ((player != null) && player.isPlaying()) {
            resetPlayer(player);
        }
    }

    /**
     * Requires a prepared, non-null player because start is called at once; it flips
     * isVersePlaying rather than setting it, so it assumes playback was stopped.
     */
    public static void playVerse() {
        isVersePlaying = !isVersePlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        player.start();
        updateProgress();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;

                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into fields: 3725000 gives 1 hour, 2 minutes and 5 seconds, and 65000
     * gives 0 hours, 1 minute and 5 seconds, with the seconds padded by a leading "0" and the
     * hours part left out.
     */
    public static String formatTime(long time) {
        int hours = (int)(time / 3600000);
        int minutes = (int)(time % 3600000) / 60000;
        int seconds = (int)((time % 3600000) % 60000 / 1000);

        // The hours part is an empty string when hours is 0; a seconds value below 10 gets a "0"
        // prefix before being joined.
        return (AppUtils.joinParts((hours > 0) ? AppUtils.numberWithSeparator(hours, ":") : "", minutes, ":", AppUtils.concatNumber(((seconds < 10) ? "0" : ""), seconds)));
    }
    /**
     * Sets the data source and prepares synchronously on the calling thread; on any exception the
     * trace is printed, playerIdle and the seek bar keep their values, and the player stays
     * unprepared.
     */
    public static void prepareAudio() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state and drops its data source, which is why
        // playerIdle is set and a later play goes through prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable stops the 150 ms loop before the bar and time label are
        // set back to zero.
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Converts the position to a percentage to match the bar's maximum of 100: 30000 ms of 120000
     * ms gives 25. It reposts only while playing, so the loop ends on its own after a pause.
     */
    public static void updateProgress() {
        if (player.isPlaying()) {
            int value = (int) ((player.getCurrentPosition() / (float) player.getDuration()) * 100f);
            playSeekBar.setProgress(value);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has the VALIDATED capability; no active network
     * (null capabilities) or any exception, such as a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean hasInternetCapability = false;
        try
        {
            ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cManager.getActiveNetwork();
            NetworkCapabilities capabilities = cManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                hasInternetCapability = capabilities
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hasInternetCapability;
    }
}
