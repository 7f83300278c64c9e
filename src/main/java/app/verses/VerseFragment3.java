/*
 * Shows one verse of chapter eighteen, either in Devanagari or in transliteration, with a
 * translated meaning chosen by a saved language setting. It also drives one static MediaPlayer
 * that streams the verse audio. onCreateView binds the widgets into static fields and sets the
 * theme and text. It then either leaves player creation to the load timer or prepares a player
 * that already exists, and the play button, completion listener and seek bar all act on that same
 * player. startPlayback, updateProgress and progressUpdater form a loop that reposts itself every
 * 150 ms while audio plays. resetPlayer ends that loop and sets playerIdle, so the next play press
 * calls prepareAudio before starting.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment3 extends Fragment {
    public TextView sanskritView, englishView;
    /**
     * Shared by every instance of the fragment; it stays null until the load timer or the play
     * button creates it, and after a completion it is reset but kept.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer. While true, the play button calls prepareAudio before starting and the
     * seek bar ignores touches; prepareAudio clears it only when prepare succeeds.
     */
    private static boolean playerIdle = false;
    /**
     * Static so that the static cancelLoadTimer can stop it from onDestroyView.
     */
    public static CountDownTimer loadTimer;
    public View rootView = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView playVerseLabel, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Runs progressUpdater on the thread whose looper it bound to when the class loaded.
     */
    public static final Handler handler = new Handler();
    /**
     * One step of the progress loop: updateProgress moves the bar and reschedules this runnable
     * only while the player is playing, then the elapsed time label is refreshed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long elapsedTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(elapsedTime));
        }
    };
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static String url;
    /**
     * Flipped by each accepted play press and by startPlayback, and forced false by resetPlayer;
     * it only picks the label visibility and the play or pause icon.
     */
    public static boolean isPlayingVerse = false;
    public int orientation;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Marks this fragment as the visible one for MainActivity; when it shows the verse of the
        // day, the chapter list behind it is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritView = rootView.findViewById(R.id.sanskritVerseText);
        englishView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // Get access to the TextViews in the layout
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playVerseLabel = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Settings holding the background index, night mode, language and autoplay flags read
        // below.
        preferences = getActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode overrides the background choice; any background value other than 1 to 3 falls
        // through to the fourth theme.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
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

        // The bar works in percent, so the same 0 to 100 range maps onto any audio duration.
        seekBar.setMax(100);
        url = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F37.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Language 1 and 2 share the Devanagari verse and differ only in label and meaning; any
        // other value shows the transliteration with English. Landscape puts both halves on one
        // line, portrait splits them with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Set text content
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritView.setText("यत्तदग्रे विषमिव परिणामेऽमृतोपमम् | तत्सुखं सात्त्विकं प्रोक्तमात्मबुद्धिप्रसादजम् ||३७||");
            else
                sanskritView.setText("यत्तदग्रे विषमिव परिणामेऽमृतोपमम् |\nतत्सुखं सात्त्विकं प्रोक्तमात्मबुद्धिप्रसादजम् ||३७||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playVerseLabel.setText("इस श्लोक को सुनें");
                englishView.setText("जो सबसे पहले जहरीला लगता है, लेकिन अंत में अमृत के समान है, और जो मनुष्य के स्थान पर प्रकृति की अभिव्यक्ति को जागृत करता है, उस सुख को सात्विक सुख कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playVerseLabel.setText("हा श्लोक ऐका");
                englishView.setText("जे आरंभी विषासमान प्रतीत होते, परंतु शेवटी अमृततुल्य असते आणि जे मनुष्याच्या ठिकाणी स्वरूपसाक्षात्काराची जागृती करते, त्या सुखाला सात्त्विक सुख म्हटले जाते.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritView.setText("yat tad agre viṣham iva pariṇāme ‘mṛitopamam tat sukhaṁ sāttvikaṁ proktam ātma-buddhi-prasāda-jam");
            else
                sanskritView.setText("yat tad agre viṣham iva pariṇāme ‘mṛitopamam\ntat sukhaṁ sāttvikaṁ proktam ātma-buddhi-prasāda-jam");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playVerseLabel.setText("Play This Verse");
            englishView.setText("That which seems like poison at first, but tastes like nectar in the end, is said to be happiness in the mode of goodness. It is generated by the pure intellect that is situated in self-knowledge.");
        }

        // The two-second load timer is created only when no player exists yet. When it finishes it
        // creates the player and plays it if autoplay is on and the global verse is 37.
        if (mediaPlayer == null) {
            loadTimer = new Chapter18Verse37AutoPlayTimer(this, 2000, 500);
            loadTimer.start();
        }
        // When a player survives from an earlier view, it is prepared again and its duration
        // shown; autoplay only starts it if this verse is the one selected in
        // ChapterEighteenActivity.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 37)
                startPlayback();
        }

        // Set onClickListener for play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press is accepted with a validated network, or without one when the press
                // would only pause audio that is already playing.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player exists so that a failed create can flip it back
                    // just below.
                    isPlayingVerse = !isPlayingVerse;
                    if (mediaPlayer == null) {
                        // Create a new MediaPlayer instance
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(url)); // Convert URL to Uri
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlayingVerse = !isPlayingVerse;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlayingVerse) {
                        if (playVerseLabel != null)
                            playVerseLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playVerseLabel != null)
                            playVerseLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state, not isPlayingVerse, decides between pause and start;
                    // pausing removes the pending progress run so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Installed again on every press; on completion it increments
                        // MainActivity.selectedItem and returns the player and controls to the
                        // idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // With no network and nothing playing, the message follows the saved language.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage("कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage("कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage("Please Connect to Internet..");
                }

            }
        });

        // Seek the player to the touched position of the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent w) {
                // Touches are ignored with no player or while it is reset, because the duration is
                // only valid for a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seek = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seek.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first in integer math. For example,
                            // 187,450 ms gives 1874 per step, so progress 40 seeks to 74,960 ms;
                            // the remainder under 100 ms is dropped.
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * seek.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar still handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pending load timer so it cannot create or start a player after the view is
        // gone. A playing player is reset, which also ends the progress loop; a paused one is left
        // as it is.
        cancelLoadTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Used for autoplay. It expects a prepared player that is not yet playing, since it flips
     * isPlayingVerse instead of setting it and calls start directly.
     */
    public static void startPlayback() {
        isPlayingVerse = !isPlayingVerse;
        if (playVerseLabel != null)
            playVerseLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelLoadTimer() {
        if (loadTimer != null)
            loadTimer.cancel();
    }

    /**
     * For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, written "1:2:05", and
     * 65,000 ms gives "1:05". Minutes are never zero-padded; seconds below 10 are.
     */
    public static String formatTime(long milliseconds) {
        String time = "";
        // Calculate hours, minutes, and seconds for all cases (single or double digits)
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        // Append hours if greater than zero
        if (hours > 0) time += hours + ":";

        // Append minutes and seconds as they will always be there
        time += minutes + ":";
        time += ((seconds < 10) ? "0" : "") + seconds;

        return time;
    }

    /**
     * Meant for a player in the idle state after reset: it sets the data source and then prepares,
     * blocking the calling thread until the stream is ready. Any failure is printed and leaves
     * playerIdle unchanged.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0); // Reset progress
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // Returns the player to the idle state, so a data source and prepare are needed again; the
        // same object stays in mediaPlayer.
        mp.reset(); // Reset MediaPlayer
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        // Update UI elements to reflect reset state
        isPlayingVerse = false;
        if (playVerseLabel != null)
            playVerseLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps the fraction, so position 30,000 of 120,000 ms gives 25.0 and the bar
     * shows 25. It reschedules only while playing, so a pause or the end of the audio stops the
     * loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress =
                    (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);

            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the network as available only when the active network reports validated internet
     * access. A missing network gives null capabilities and false, and any exception also gives
     * false.
     */
    public boolean isNetworkAvailable(final Context context) {
        boolean isAvailable = false;
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            final Network network = connectivityManager.getActiveNetwork();
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            isAvailable = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Short snackbar on this view, anchored to the chapters layout.
     */
    private void showMessage(String text) {
        Snackbar.make(rootView, text, Snackbar.LENGTH_SHORT)
                .setAnchorView(R.id.chaptersFragmentLayout)
                .show();
    }
}
